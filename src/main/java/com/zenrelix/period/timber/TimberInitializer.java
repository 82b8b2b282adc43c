package com.zenrelix.period.timber;

import android.content.Context;

import logging.AnalyticsInitializer;
import logging.AppLogger;
import logging.Logger2;

import java.util.Collections;
import java.util.List;

import startup.AppInitializer;

/**
 * Both trees are planted on every call, so the log output goes to each of them.
 */
public class TimberInitializer implements AppInitializer {
    @Override
    public final List getDependencies() {
        // Empty list: this initializer does not wait on any other one.
        return Collections.EMPTY_LIST;
    }

    @Override
    public final Object initialize(Context context) {
        Logger2.plant(new AnalyticsInitializer());
        Logger2.plant(new AppLogger(1));
        return null;
    }
}
