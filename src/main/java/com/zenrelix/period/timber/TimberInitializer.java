/*
 * Registers logging at app startup through androidx.startup with no dependencies: create plants an
 * AnalyticsInitializer and a Timber DebugTree, so later Timber calls go to both trees.
 */
package com.zenrelix.period.timber;

import android.content.Context;

import logging.AnalyticsInitializer;

import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;

import timber.log.Timber;

public class TimberInitializer implements Initializer<Object> {
    @Override
    public final List dependencies() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final Object create(Context context) {
        Timber.plant(new AnalyticsInitializer());
        Timber.plant(new Timber.DebugTree());
        return null;
    }
}
