/*
 * Holds fixed tables of integer ids, grouped into named arrays that callers pass as the set of
 * attributes to read. The class is abstract and has only static fields, so it is used without an
 * instance. Several ids sit in more than one array, so each array is its own selection, not a
 * slice of one shared list.
 */
package app.resources2;

/** Attribute resource id arrays used when reading styled attributes. */
public abstract class AttrIds {

    /**
     * Holds eleven ids in ascending order. A value read with this array is found by its id's
     * position here, so reordering entries would shift every index a caller relies on.
     */
    public static final int[] itemAttrs = new int[]{2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234};
    /**
     * A zero-length array, like the other empty arrays below. A read with it asks for no
     * attributes and yields no values.
     */
    public static final int[] emptyAttrsB = new int[0];
    /**
     * Ids run in ascending order, with the smaller ids first. Some ids recur elsewhere: 16842972
     * and 2130903951 are also in labelAttrs, 2130903403 in clickAttrs and 2130903909 in textAttrs.
     */
    public static final int[] baseAttrs = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903152, 2130903153, 2130903154, 2130903237, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903403, 2130903406, 2130903407, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903766, 2130903909, 2130903917, 2130903918, 2130903919, 2130903920, 2130903921, 2130903922, 2130903923, 2130903924, 2130903925, 2130903926, 2130903927, 2130903928, 2130903929, 2130903930, 2130903931, 2130903932, 2130903933, 2130903934, 2130903935, 2130903936, 2130903937, 2130903938, 2130903939, 2130903940, 2130903941, 2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903964, 2130903965, 2130903966, 2130903967, 2130903968, 2130903969, 2130903970, 2130903971, 2130903972, 2130903975, 2130903976, 2130903983};
    public static final int[] gradientAttrs = new int[]{2130904322, 2130904323, 2130904324, 2130904325};
    public static final int[] colorAttrs = new int[]{2130903427, 2130904294};
    public static final int[] emptyAttrsF = new int[0];
    public static final int[] emptyAttrsG = new int[0];
    public static final int[] emptyAttrsH = new int[0];
    public static final int[] frameAttrs = new int[]{2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765};
    public static final int[] emptyAttrsJ = new int[0];
    public static final int[] emptyAttrsK = new int[0];
    public static final int[] emptyAttrsL = new int[0];
    public static final int[] emptyAttrsM = new int[0];
    public static final int[] emptyAttrsN = new int[0];
    public static final int[] emptyAttrsO = new int[0];
    public static final int[] emptyAttrsP = new int[0];
    public static final int[] paddingAttrs = new int[]{2130904176, 2130904177, 2130904178, 2130904179, 2130904180, 2130904181};
    public static final int[] emptyAttrsR = new int[0];
    public static final int[] marginAttrs = new int[]{2130904211, 2130904212, 2130904213, 2130904214, 2130904215, 2130904216, 2130904217, 2130904218};
    public static final int[] shapeAttrs = new int[]{2130904249, 2130904252};
    public static final int[] emptyAttrsU = new int[0];
    /**
     * Shares 2130903909 with baseAttrs and 2130904222 with labelAttrs. A caller must use the index
     * within this array, 2 and 4 here, not the index from the other arrays.
     */
    public static final int[] textAttrs = new int[]{2130903105, 2130903502, 2130903909, 2130904182, 2130904222, 2130904410};
    public static final int[] iconAttrs = new int[]{2130903522, 2130903910};
    public static final int[] tintAttrs = new int[]{2130904529, 2130904530, 2130904531};
    public static final int[] stateAttrs = new int[]{2130903282, 2130904528};
    public static final int[] emptyAttrsZ = new int[0];
    public static final int[] labelAttrs = new int[]{16842972, 16843551, 2130903951, 2130904222, 2130904737};
    /**
     * 2130903408 sits at index 1 here but at index 0 in animationAttrs, so the same id is read at
     * a different position depending on the array used.
     */
    public static final int[] sizeAttrs = new int[]{16842960, 2130903408};
    public static final int[] visibilityAttrs = new int[]{2130903529};
    public static final int[] emptyAttrsD = new int[0];
    public static final int[] emptyAttrsE = new int[0];
    public static final int[] animationAttrs = new int[]{2130903408, 2130904327, 2130904328, 2130904329, 2130904330};
    public static final int[] emptyAttrsG2 = new int[0];
    /**
     * A single entry, so index 0 is the only valid position when reading with it.
     */
    public static final int[] clickAttrs = new int[]{2130903403};

}
