/*
 * Turns a period-tracking alarm into a notification. The intent carries an alarm id and the time
 * the alarm was set for. The work is dropped when no reminder pair is enabled, when either extra
 * is missing, or when the alarm fires on a different calendar day than it was set for. The tens
 * digit of the id picks the reminder kind, and the units digit gives the day count shown in the
 * text. Each id posts under its own notification id, so different reminders stack rather than
 * replace each other.
 */
package com.zenrelix.period;

import timber.log.Timber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;


import java.util.Calendar;

import app.billing.NotificationSettings;
import app.billing.PeriodUtils;

public class AlarmReceiverService extends JobIntentService
{

	@Override
	public final void onHandleWork(Intent intent)
	{
		Timber.d("onHandleWork");
		Context context = PeriodApp.instance;
		NotificationSettings notificationSettings = PeriodUtils.loadNotificationSettings(context);
		// Returns early unless at least one enabled flag is paired with its alert check. Each
		// branch below tests its own pair again.
		if ((!notificationSettings.periodReminderEnabled || !notificationSettings.hasFertileAlerts())
				&& (!notificationSettings.lateReminderEnabled || !notificationSettings.hasOvulationAlerts())
				&& (!notificationSettings.fertileReminderEnabled || !notificationSettings.hasPeriodAlerts())
				&& (!notificationSettings.ovulationReminderEnabled || !notificationSettings.hasLateAlerts())) {
			return;
		}
		int alarmId = intent.getIntExtra("period_alarm_id_key", 0);
		if (alarmId == 0) {
			return;
		}
		long alarmTimeInMs = intent.getLongExtra("period_alarm_time_key", 0);
		Calendar alarmTime = Calendar.getInstance();
		alarmTime.setTimeInMillis(alarmTimeInMs);
		if (alarmTimeInMs == 0) {
			return;
		}
		Calendar now = Calendar.getInstance();
		// A late delivery that lands on another day is dropped rather than shown with an outdated
		// count.
		if (!PeriodUtils.isSameDay(now, alarmTime)) {
			return;
		}

		String reminder = null;
		boolean showDay = true;
		int alertDay = 0;
		// For example, id 23 is a fertile reminder with alertDay 3, id 15 is a period reminder
		// with 5, and id 42 is a late reminder with 2. Any other id, such as 10, 30 or 55, returns
		// without a notification.
		if (alarmId > 20 && alarmId < 30) {
			// fertile reminder
			if (!notificationSettings.fertileReminderEnabled || !notificationSettings.hasPeriodAlerts()) {
				return;
			} else {
				alertDay = alarmId % 20;
				reminder = notificationSettings.getFertileLabel();
			}
		} else if (alarmId > 10 && alarmId < 20) {
			// period reminder
			if (!notificationSettings.periodReminderEnabled || !notificationSettings.hasFertileAlerts()) {
				return;
			} else {
				alertDay = alarmId % 10;
				reminder = notificationSettings.getPeriodLabel();
			}
		} else if (alarmId > 30 && alarmId < 40) {
			// ovulation reminder
			if (!notificationSettings.ovulationReminderEnabled || !notificationSettings.hasLateAlerts()) {
				return;
			} else {
				alertDay = alarmId % 30;
				reminder = notificationSettings.getOvulationLabel();
			}
		} else if (alarmId > 40 && alarmId < 50) {
			// late reminder
			if (!notificationSettings.lateReminderEnabled || !notificationSettings.hasOvulationAlerts()) {
				return;
			} else {
				alertDay = alarmId % 40;
				reminder = notificationSettings.getLateLabel();
				// Late reminders put the label before the count instead of after it.
				showDay = false;
			}
		} else {
			return;
		}

		String message = "";
		if (showDay) {
			// With alertDay 3 this gives 3, the day label for 3, then the reminder label,
			// separated by spaces.
			message = alertDay + " " + PeriodUtils.getDayLabel(context, alertDay) + " " + reminder;
		} else {
			message = reminder + " " + alertDay + " " + PeriodUtils.getDayLabel(context, alertDay);
		}

		try {
			if (!TextUtils.isEmpty(message)) {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent startIntent = new Intent(context, StartActivity.class);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startIntent.putExtra("period_alarm_id_key", alarmId);
				// Using the alarm id as the request code keeps each reminder's pending intent
				// distinct, and the id extra is passed on to StartActivity.
				PendingIntent contentIntent = PendingIntent.getActivity(context, alarmId,
						startIntent, PendingIntent.FLAG_IMMUTABLE);
				Resources r = context.getResources();
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_02");
				
				builder.setContentIntent(contentIntent);
				builder.setSmallIcon(R.drawable.ic_period_notification);
				builder.setLargeIcon(BitmapFactory.decodeResource(r, R.drawable.ic_launcher));
				builder.setTicker(r.getString(R.string.app_name));
				builder.setWhen(System.currentTimeMillis());
				builder.setAutoCancel(true);
				// Re-posting the same id updates the notification without alerting again.
				builder.setOnlyAlertOnce(true);
				builder.setColor(context.getResources().getColor(R.color.color_primary_dark));
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				
				builder.setSound(soundUri);
				builder.setContentTitle(r.getString(R.string.app_name));
				builder.setContentText(message);
				Notification notification = builder.build();
				notificationManager.notify(alarmId, notification);
			}
		} catch (Exception e) {
			Timber.e(e, "setNotification");
		}
	}

}
