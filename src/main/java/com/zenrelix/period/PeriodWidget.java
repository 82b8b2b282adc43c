/*
 * Keeps the home-screen widget refreshed by a daily alarm and hands each update to
 * WidgetUpdateService. onEnabled schedules the alarm and onDisabled cancels it. The alarm
 * broadcasts APPWIDGET_UPDATE back to this receiver, and the base class routes that to onUpdate.
 * onUpdate enqueues the job with id 2003 and ignores the widget ids it is given.
 */
package com.zenrelix.period;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;



import java.util.Calendar;

public class PeriodWidget extends AppWidgetProvider {

    /**
     * Cancels any matching alarm before setting a new one, so repeated calls leave a single alarm.
     */
    public static void scheduleRepeatingAlarm(Context context) {
        Intent intent = new Intent(context, PeriodWidget.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra("appWidgetIds", new int[]{111});
        // onDisabled builds the same intent, with this same data URI and request code 111. The two
        // must stay identical, or cancel will not match this alarm. The intent names this
        // receiver, since an implicit broadcast would not reach it from API 26 on.
        intent.setData(Uri.withAppendedPath(Uri.parse("period_small_widget://widget/id/"), String.valueOf(111)));
        // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT (0x04000000 | 0x08000000); Android 12
        // and later require a mutability flag on every PendingIntent.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 111, intent, 201326592);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        try {
            alarmManager.cancel(broadcast);
        } catch (Exception e) {
            Timber.e(e, "sheduleRepeatingAlarm:cancel", new Object[0]);
        }
        // Fields 5, 11, 12 and 13 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. Called at
        // 14:30, this sets the first alarm for tomorrow at 00:00:05 local time.
        Calendar instance = Calendar.getInstance();
        instance.add(5, 1);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 5);
        // Type 1 is RTC, wall-clock time that does not wake the device. It repeats every 86400000
        // ms (24 h), and from API 19 repeating alarms are inexact, so delivery can drift.
        alarmManager.setRepeating(1, instance.getTimeInMillis(), 86400000L, broadcast);
    }

    @Override
    public final void onDisabled(Context context) {
        // onDisabled runs when the last widget instance is removed, so cancelling here stops the
        // daily alarm.
        Intent intent = new Intent(context, PeriodWidget.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra("appWidgetIds", new int[]{111});
        intent.setData(Uri.withAppendedPath(Uri.parse("period_small_widget://widget/id/"), String.valueOf(111)));
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 111, intent, 201326592);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        try {
            alarmManager.cancel(broadcast);
        } catch (Exception e) {
            Timber.e(e, "sheduleRepeatingAlarm:cancel", new Object[0]);
        }
        super.onDisabled(context);
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first widget instance is added.
        scheduleRepeatingAlarm(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A delete broadcast without an "appWidgetId" extra reads 0 and is ignored; a real id
            // goes to onDeleted.
            if ("android.appwidget.action.APPWIDGET_DELETED".equals(action)) {
                Bundle extras = intent.getExtras();
                int widgetId = extras.getInt("appWidgetId", 0);
                if (widgetId != 0) {
                    super.onDeleted(context, new int[]{widgetId});
                    return;
                }
                return;
            } else if ("android.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
                super.onReceive(context, intent);
                return;
            }
            // All other actions go through the base class, which dispatches to onUpdate, onEnabled
            // or onDisabled as the action requires.
            super.onReceive(context, intent);
        } catch (Exception e) {
            // Any exception, such as a delete broadcast with no extras at all, is logged rather
            // than thrown out of the receiver.
            Timber.e(e, "onReceive", new Object[0]);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int code = WidgetUpdateService.DEFAULT_CODE;
        // Job id 2003 must stay the same for every enqueue of WidgetUpdateService.
        JobIntentService.enqueueWork(context, WidgetUpdateService.class, 2003, new Intent());
    }
}
