/*
 * Holds one Firebase Crashlytics instance, fetched once when the class initializes, and forwards
 * caught exceptions to it as non-fatal reports. If getInstance returns null, class initialization
 * throws, so the first use of this class fails.
 */
package com.zenrelix.common;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashReporter {
    public static final FirebaseCrashlytics crashlytics;

    static {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            crashlytics = instance;
        } else {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
    }

    public static void recordException(Exception e) {
        crashlytics.recordException(e);
    }
}
