/*
 * Holds one public static array of three int ids.
 */
package app.resources3;

public abstract class AttrIds {
    public final static int[] attrIds = {
            2130903209,
            2130903365,
            2130904344};
}
