/*
 * Mutable container for a single string, which starts out null.
 */
package app.community.ui;

public final class TextHolder
{

    public String text;

    public TextHolder()
    {
    }
}
