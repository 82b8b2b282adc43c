/*
 * Starts the mobile ads helper at app startup through androidx.startup, with no other initializer
 * required to run first.
 */
package com.zenrelix.period.initializer;

import androidx.startup.Initializer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;

import ads.MobileAdsHelper;


import java.util.Collections;
import java.util.List;


public class AdsInitializer implements Initializer {

    @Override
    public final List dependencies() {
        return Collections.emptyList(); // No dependencies
    }

    @Override
    public final Object create(Context context) {
        try {
            MobileAdsHelper.initialize();
        }
        catch (Exception e) {
            // The failure goes to Crashlytics instead of propagating, so startup continues without
            // ads; create returns null because it shares no object with dependents.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }
}
