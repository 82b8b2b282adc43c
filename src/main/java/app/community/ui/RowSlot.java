/*
 * Holds a row layout with fixed first and last indices, plus a measured width and height that are
 * set afterwards.
 */
package app.community.ui;

import com.zenrelix.community.RowLayout;

public final class RowSlot
{

    public final int first;
    public final int last;
    public int measuredHeight;
    public int measuredWidth;
    public final RowLayout row;

    public RowSlot(RowLayout rowlayout, int i, int j)
    {
        row = rowlayout;
        first = i;
        last = j;
    }
}
