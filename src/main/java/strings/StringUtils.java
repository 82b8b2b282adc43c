package strings;

/**
 * String and code helpers. Birth-control methods are stored as 1 pill, 2 patch, 3 ring (and -1
 * when the reminder was turned off).
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The stored method as the choice of the reminder wizard's first page: 1 turned off (-1),
     * 2 pill, 3 patch, 4 ring; 0 for any other value.
     */
    public static int toPillType(int code) {
        switch (code) {
            case -1:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    /** The same as toPillType. */
    public static int parseContraception(int code) {
        return toPillType(code);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The prefix followed by the number, e.g. (4, "hint_list_") gives "hint_list_4".
     */
    public static String concatNumber(int number, String prefix) {
        return prefix + number;
    }
}
