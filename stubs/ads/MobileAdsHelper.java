package ads;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the mobile ads SDK's start-up (the ads SDK is not served by any registry).
 * initialize() only records that start-up ran; no ad network is contacted.
 */
public final class MobileAdsHelper {
    public static final AtomicBoolean initializing = new AtomicBoolean(false);
    public static volatile boolean initialized;

    private MobileAdsHelper() {
    }

    public static void initialize() {
        if (initializing.compareAndSet(false, true)) {
            initialized = true;
            initializing.set(false);
        }
    }
}
