/*
 * Background work, run through JobIntentService, that reschedules reminders and alarms and then
 * runs settings initialization, logging and reporting any exception instead of letting it escape.
 */
package com.zenrelix.period;

import common.ErrorReporter;

import alarms.AlarmScheduler;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import util.AppConfig;
import util.ReminderScheduler;
import util.SettingsInitializer;

public class BootReceiverService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        if (AppConfig.debug) {
            Log.d("BootReceiverService", "onHandleWork");
        }

		// All three steps share one try block, so a failure in an earlier step skips the steps
		// after it.
		try {
			ReminderScheduler.scheduleReminders();
            AlarmScheduler.scheduleAlarms();
            SettingsInitializer.initialize();
		} catch (Exception e) {
            Log.e("BootReceiverService", "boot service", e);
			ErrorReporter.report(e);
		}

    }
}
