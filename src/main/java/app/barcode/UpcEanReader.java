/*
 * Holds the guard patterns and digit width tables shared by UPC and EAN readers, plus the check
 * digit routines that validate a decoded string. Each L pattern lists four bar and space widths
 * that add up to seven modules, for example 3+2+1+1. The static initializer must finish filling
 * `L_AND_G_PATTERNS` from `L_PATTERNS` before readers use it.
 */
package app.barcode;

import backup.account.BackupManager2;
import codec.BarcodeException;
import codec.InvalidFormatException;

public abstract class UpcEanReader extends BackupManager2 {
    public static final int[] START_END_PATTERN = new int[]{1, 1, 1};
    public static final int[] MIDDLE_PATTERN = new int[]{1, 1, 1, 1, 1};
    public static final int[] UPCE_END_PATTERN = new int[]{1, 1, 1, 1, 1, 1};
    public static final int[][] L_PATTERNS = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    public static final int[][] L_AND_G_PATTERNS = new int[20][];

    public static boolean checkChecksum(String s) {
        int length = s.length();
        int last = length - 1;
        // An empty string fails at once; otherwise the last character is the check digit, compared
        // against the checksum of all before it. A non-digit last character gives -1 and never
        // matches, while non-digits in the body throw. For example "036000291452" passes.
        if (length != 0 && computeChecksum(s.subSequence(0, last)) == Character.digit(s.charAt(last), 10)) {
            return true;
        }
        return false;
    }

    public static int computeChecksum(CharSequence charSequence) {
        int length = charSequence.length();
        int sum = 0;
        // Starting at the rightmost digit, every second digit is summed and then tripled; the
        // remaining digits are added at weight one.
        for (int pos = length - 1; pos >= 0; pos -= 2) {
            int digit = charSequence.charAt(pos) - '0';
            if (digit < 0 || digit > 9) {
                // Depending on `withStackTrace`, a fresh exception or the shared instance is
                // thrown.
                throw sneakyThrow(BarcodeException.withStackTrace ? new InvalidFormatException() : InvalidFormatException.SHARED_INSTANCE);
            }
            sum += digit;
        }
        int weighted = sum * 3;
        int pos = length - 2;
        while (pos >= 0) {
            int digit = charSequence.charAt(pos) - '0';
            if (digit < 0 || digit > 9) {
                throw sneakyThrow(BarcodeException.withStackTrace ? new InvalidFormatException() : InvalidFormatException.SHARED_INSTANCE);
            }
            pos -= 2;
            weighted += digit;
        }
        // Worked example "03600029145": digits 5,1,2,0,6,0 sum to 14, tripled to 42, plus
        // 4,9,0,0,3 makes 58, and (1000-58)%10 gives check digit 2. The 1000 keeps the result
        // non-negative while the weighted sum stays at most 1000.
        return (1000 - weighted) % 10;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so any throwable passes unchanged, and callers write `throw`
        // before the call so the compiler treats the branch as ending.
        throw (T) thrown;
    }

    static {
        // Slots 0 to 9 share the L arrays themselves rather than copies.
        System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
        // G patterns are the L patterns reversed
        for (int i = 10; i < 20; i++) {
            int[] pattern = L_PATTERNS[i - 10];
            int length = pattern.length;
            int[] reversed = new int[length];
            for (int i2 = 0; i2 < length; i2++) {
                // Reverses widths, so {3,2,1,1} at slot 0 becomes {1,1,2,3} at slot 10.
                reversed[i2] = pattern[length - i2 - 1];
            }
            L_AND_G_PATTERNS[i] = reversed;
        }
    }
}
