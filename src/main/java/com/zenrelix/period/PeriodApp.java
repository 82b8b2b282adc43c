/*
 * Sets up process-wide state when the app process starts. It publishes itself as
 * PeriodApp.instance and AppPrefs.appContext, starts logging, and opens the file-backed backup
 * queue. It then creates notification channels where the platform has them and initializes mobile
 * ads.
 */
package com.zenrelix.period;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import json.JsonMapper;
import json.JsonSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.tape.FileObjectQueue;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.timber.TimberInitializer;

import timber.log.Timber;

import ads.MobileAdsHelper;

import backup.account.BackupManager2;

import java.io.File;

import app.billing.NotificationSetupLoader;

import androidx.startup.AppInitializer;

public class PeriodApp extends Application {
    public static PeriodApp instance;

    /**
     * Setting these in the constructor makes them usable before onCreate; onCreate assigns them
     * again.
     */
    public PeriodApp() {
        instance = this;
        AppPrefs.appContext = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;
        AppPrefs.appContext = this;
        // Timber starts first, and the error logging below relies on it.
        AppInitializer.getInstance(this).initializeComponent(TimberInitializer.class);
        Context context = instance;
        // Set up the file-backed backup store
        synchronized (BackupManager2.class) {
            File file = new File(context.getFilesDir(), "backup.dat");
            JsonSettings settings = new JsonSettings();
            JsonMapper mapper = new JsonMapper(settings);
            try {
                BackupManager2.backupStore = new FileObjectQueue<>(file, mapper);
            } catch (Exception e) {
                Timber.e(e, "init", new Object[0]);
            } catch (NoClassDefFoundError e) {
                Timber.e(e, "init", new Object[0]);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Notification channels exist only from API 26 (Android 8.0), so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationSetupLoader notificationSetupLoader;
            notificationSetupLoader = new NotificationSetupLoader(this, false);
            notificationSetupLoader.setupChannels();
        }
        MobileAdsHelper.initialize();
    }
}
