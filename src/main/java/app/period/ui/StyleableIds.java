/*
 * Holds only static int array constants and no behavior. Being abstract, the class itself cannot
 * be instantiated.
 */
package app.period.ui;

public abstract class StyleableIds {

    /**
     * Each array here lists its entries in ascending numeric order, and this one has five.
     */
    public static final int[] colorAttrs = {
            2130903854,
            2130903855,
            2130903856,
            2130903857,
            2130903858};
    public static final int[] textAttrs = {
            2130904118,
            2130904123};
    public static final int[] checkableAttrs = {
            2130903979};
    public static final int[] iconAttrs = {
            2130904414};
    public static final int[] switchAttrs = {
            2130903814,
            2130904731};
    /**
     * Thirteen entries, ascending like the other arrays in this class.
     */
    public static final int[] viewAttrs = {
            2130903093,
            2130903171,
            2130903195,
            2130903196,
            2130903283,
            2130903584,
            2130904397,
            2130904398,
            2130904399,
            2130904400,
            2130904401,
            2130904427,
            2130904428};
    /**
     * The three smaller values come first, followed by the larger ones, which keeps the whole
     * array in ascending order.
     */
    public static final int[] layoutAttrs = {
            16842901,
            16842904,
            16842964,
            2130903285,
            2130903742,
            2130903743,
            2130903744,
            2130903745,
            2130903746,
            2130903747,
            2130903989,
            2130904367,
            2130904368,
            2130904659,
            2130904679};
    /**
     * Eleven entries; the first value is also the first entry of layoutAttrs.
     */
    public static final int[] listAttrs = {
            16842901,
            2130903078,
            2130903080,
            2130903455,
            2130903835,
            2130903836,
            2130904372,
            2130904609,
            2130904610,
            2130904611,
            2130904667};
}
