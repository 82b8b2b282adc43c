package enums;

/**
 * Turns a 1-based choice number into its 0-based ordinal.
 */
public final class OrdinalHelper {

    private OrdinalHelper() {
    }

    public static int ordinalOf(int number) {
        return number - 1;
    }
}
