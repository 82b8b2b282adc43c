/*
 * Background worker that re-registers the app's scheduled alarms in order: notification alarms,
 * the pill alarm built from a new MiteVikData, and the forum alarm.
 */
package com.zenrelix.period;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrelix.period.pill.MiteVikData;


import app.billing.PeriodUtils;

public class UpgradeWork extends Worker {

    public UpgradeWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {

            Timber.d("doWork", new Object[]{});
            PeriodUtils.refreshNotificationAlarms();
            MiteVikData pd = new MiteVikData();
            AppUtils.schedulePillAlarm(pd);
            PeriodUtils.scheduleForumAlarm();
        } catch(Exception e) {
            // An exception skips the remaining steps and is logged and sent to Crashlytics, yet
            // the worker still reports success, so WorkManager does not retry it.
            Timber.e(e, "boot service", new Object[]{});
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return Result.success();
    }
}
