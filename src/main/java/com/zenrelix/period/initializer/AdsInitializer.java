package com.zenrelix.period.initializer;

import androidx.startup.Initializer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import ads.AdTask;


import java.util.Collections;
import java.util.List;


public class AdsInitializer implements Initializer {

    @Override
    public final List a() {
        // With no dependencies, this runs without waiting for other initializers.
        return Collections.emptyList(); // No dependencies
    }

    @Override
    public final Object b(Context context) {
        // Failures are logged and swallowed so app startup goes on without ads.
        try {
            MobileAds.a(context.getApplicationContext(), new AdTask(1));
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }
}
