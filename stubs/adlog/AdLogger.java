package adlog;

import timber.log.Timber;

/**
 * Stand-in for the ads SDK's logger (not served by any registry): warnings go to the debug log.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void warn(String message) {
        Timber.w(message);
    }
}
