/*
 * Background work, run through JobIntentService, that reschedules reminders, then alarms, and then
 * runs settings initialization, in that order; any exception from these calls propagates out of
 * onHandleWork.
 */
package com.zenrelix.period;

import alarms.AlarmScheduler;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import util.AppConfig;
import util.ReminderScheduler;
import util.SettingsInitializer;

public class UpgradeReceiverService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        if (AppConfig.debug) {
            Log.d("UpgradeReceiverService", "onHandleWork");
        }
        ReminderScheduler.scheduleReminders();
        AlarmScheduler.scheduleAlarms();
        SettingsInitializer.initialize();
    }

}
