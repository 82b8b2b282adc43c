package com.zenrelix.period.initializer;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import ads.AdTask;

import ei.d_2;

import java.util.Collections;
import java.util.List;

import w2.b_2;

public class AdsInitializer implements b_2 {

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
            d_2.a(e);
        }
        return null;
    }
}
