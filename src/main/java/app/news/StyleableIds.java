/*
 * Static attribute-id arrays, built once in the static initializer: one empty, one with two ids,
 * one with seven.
 */
package app.news;

public abstract class StyleableIds
{
    public static final int[] emptyAttrs;
    public static final int[] pairAttrs;
    public static final int[] listAttrs;
    
    static {
        emptyAttrs = new int[0];
        pairAttrs = new int[] { 2130903814, 2130904731 };
        listAttrs = new int[] { 2130903119, 2130903155, 2130903521, 2130903573, 2130903853, 2130904309, 2130904317 };
    }
}
