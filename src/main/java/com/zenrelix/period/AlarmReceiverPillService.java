/*
 * Posts or clears the pill reminder notification, which in both branches uses id 1101. An intent
 * whose pill_alarm_id_key is 1102 only cancels that notification. Any other value builds a fresh
 * reminder from MiteVikData with snooze and done actions, then schedules the next pill alarm. That
 * scheduling sits in a finally block, so the reminder chain continues even when building or
 * posting the notification throws.
 */
package com.zenrelix.period;

import timber.log.Timber;

import app.util.AppUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.zenrelix.period.pill.PillConfirmActivity;
import com.zenrelix.period.pill.PillSnoozeActivity;
import com.zenrelix.period.pill.MiteVikData;


import strings.StringUtils;

import api.ApiManager;


public class AlarmReceiverPillService extends JobIntentService
{
	@Override
	public final void onHandleWork(Intent intent)
	{
		Timber.d("onHandleWork");
		final int pillAlarmId = intent.getIntExtra("pill_alarm_id_key", 0);

		// A missing extra reads as 0 and so falls through to posting a reminder.
		if (pillAlarmId == 1102) {
			try {
				NotificationManager notificationManager = (NotificationManager) PeriodApp.instance
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Failures while cancelling are swallowed, and there is nothing more to do for
				// this alarm.
				notificationManager.cancel(1101);
			} catch (Exception ignored) {

			}
		} else {
			MiteVikData miteVikData = new MiteVikData();
			PeriodApp appContext = PeriodApp.instance;
			try {
				int doneMessage = R.string.pill_taken_label;
				// The "pill taken" label is for the pill; every other method gets the generic done
				// label.
				if (ApiManager.getPillCategory(StringUtils.toPillType(miteVikData.contraception)) != 1) {
					doneMessage = R.string.done_label;
				}

				NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
				Uri soundUri = null;
				// Below Android O the sound is set per notification. From O onward the channel's
				// settings supply it, so soundUri stays null and setSound is skipped.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					soundUri = AppUtils.getSoundUri(miteVikData);
					if (soundUri == null) {
						soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					}
				}
				final String channel03 = "channel_03";
				NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel03);
				
				PendingIntent snooze = PillSnoozeActivity.createPendingIntent(appContext);
				PendingIntent done = PillConfirmActivity.createPendingIntent(appContext);
				int pillReminderIcon = miteVikData.getReminderIconResId();
				
				// Tapping the notification body fires the same pending intent as the done action.
				builder.setContentIntent(done);
				builder.setSmallIcon(pillReminderIcon);
				builder.setTicker(miteVikData.title);
				builder.setWhen(System.currentTimeMillis());
				builder.setAutoCancel(true);
				// A reminder re-posted under id 1101 sounds again rather than updating silently.
				builder.setOnlyAlertOnce(false);
				builder.setShowWhen(true);
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				
				builder.setContentTitle(miteVikData.title);
				builder.setColor(appContext.getResources().getColor(R.color.color_primary_dark));
				builder.addAction(R.drawable.ic_clear, appContext.getString(R.string.snooze_label), snooze);
				builder.addAction(R.drawable.ic_done, appContext.getString(doneMessage), done);
				builder.setContentText(miteVikData.getSubTitle());
				
				if (soundUri != null) { 
					// A sound URI whose text equals NoRingtoneURI leaves the notification with no
					// sound set.
					if (!soundUri.toString().equals("NoRingtoneURI")) {
						builder.setSound(soundUri);
					}
				}
				
				Notification notification = builder.build();
				notificationManager.notify(1101, notification);

				AppUtils.scheduleRemovalAlarm(appContext);

			} catch (Exception e) {
				Timber.e(e, "setNotification");
			} finally {
				AppUtils.schedulePillAlarm(miteVikData);
			}
		}
	}
}
