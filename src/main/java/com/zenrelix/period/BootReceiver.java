/*
 * Responds to a broadcast by queuing one BootWork run with WorkManager, so rescheduling happens
 * outside the receiver's short onReceive window.
 */
package com.zenrelix.period;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;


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
			// Queueing failures are logged and reported to Crashlytics, never rethrown from the
			// receiver.
			Timber.e(e, "onReceive err");
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
