package analytics;

import timber.log.Timber;

/**
 * Stand-in for the analytics SDK's logger (not served by any registry): events are written to the
 * debug log only; nothing is sent anywhere.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void log(AnalyticsEvent event) {
        Timber.d("analytics event %s", event);
    }

    public static void logEvent(AnalyticsEvent event) {
        log(event);
    }
}
