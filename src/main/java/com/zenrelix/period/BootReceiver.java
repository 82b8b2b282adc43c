package com.zenrelix.period;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import logging.Logger2;

/**
 * Schedules BootWork to reinstall alarms after reboot
 */
public class BootReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		try {
			WorkRequest workRequest = new OneTimeWorkRequest.Builder(BootWork.class)
					.build();
			WorkManager.getInstance(context).enqueue(workRequest);
		} catch (Exception e) {
			Logger2.logger.error(e, "onReceive err");
			Logger2.logException(e);
		}
	}
}
