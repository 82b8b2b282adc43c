package com.zenrelix.period;

import app.util.AppUtils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrelix.period.pill.MiteVikData;

import logging.Logger2;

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
			Logger2.logger.error(e, "boot service");
			Logger2.logException(e);
		}
		// Success is returned even after an exception, so WorkManager never retries this work.
		return Result.success();
	}
}
