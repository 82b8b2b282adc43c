/*
 * Rebuilds scheduled alarms in order: notification alarms, then the pill alarm from a new
 * MiteVikData, then the forum alarm.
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

/**
 * Reset alarms after boot
 * Trigger pill alarm
 */
public class BootWork extends Worker
{
	public BootWork(Context context, WorkerParameters workerParams)
	{
		super(context, workerParams);
	}

	@Override
	public final Result doWork()
	{
		try {
			PeriodUtils.refreshNotificationAlarms();
			MiteVikData miteVikData = new MiteVikData();
			AppUtils.schedulePillAlarm(miteVikData);
			PeriodUtils.scheduleForumAlarm();
		} catch (Exception e) {
			Timber.e(e, "boot service");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		// An exception skips the remaining steps, yet success is still returned, so WorkManager
		// does not retry the work.
		return Result.success();
	}
}
