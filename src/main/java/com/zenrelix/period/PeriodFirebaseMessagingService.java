/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived reads the data
 * payload's "type" and "action" strings. Depending on them, it queues the forum check, refreshes
 * notifications and reschedules alarms, or overwrites a backup reminder counter. Anything else is
 * logged as not handled. onNewToken subscribes the device to topics built from its language,
 * backup state, Android version, time zone and manufacturer.
 */
package com.zenrelix.period;

import androidx.core.app.JobIntentService;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrelix.period.pill.MiteVikData;


import backup.account.BackupManager2;
import backup.account.BackupRecord;


import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.billing.PeriodUtils;

import enums.OrdinalHelper;

public class PeriodFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {
    String from = "From: " + remoteMessage.getFrom();
    Timber.Tree logger = Timber.Forest;
    logger.d(from, new Object[0]);

    // Only a non-empty data payload is routed; a notification payload is just logged at the end.
    if (remoteMessage.getData().size() > 0) {
      logger.d("Message data payload: " + remoteMessage.getData());
      Map data = remoteMessage.getData();

      logger.d(data.toString());
      String messageType = (String) data.get("type");

      if (!TextUtils.isEmpty(messageType)) {
        // Known type strings become codes 1 to 4 and anything else becomes 5.
        // OrdinalHelper.ordinalOf turns the code into the index that the branches below test, and
        // an index none of them match falls to the final else.
        int typeIndex = OrdinalHelper.ordinalOf(messageType.equals("forum") ? 1
            : messageType.equals("notifications") ? 2
            : messageType.equals("birthcontrol") ? 3
            : messageType.equals("nobackup") ? 4 : 5);
        if (typeIndex == 0) {
          String action = (String) data.get("action");
          // The forum job runs only for a non-empty action whose OrdinalHelper index is 0. It uses
          // job id 2002, the same id ForumAlarmReceiver uses for this service.
          if (!TextUtils.isEmpty(action) && OrdinalHelper.ordinalOf(action.equals("notifications") ? 1 : 2) == 0) {
            Intent intent = new Intent();
            PeriodApp app = PeriodApp.instance;
            int code = ForumAlarmService.DEFAULT_CODE;
            JobIntentService.enqueueWork(app, ForumAlarmService.class, 2002, intent);
          }
        } else if (typeIndex == 1) {
          String messageAction = (String) data.get("action");
          if (!TextUtils.isEmpty(messageAction)) {
            // "refresh" maps to 1, "refreshall" to 2 and any other action to 3. Both handled
            // indexes refresh notifications, and the second also reschedules the pill and forum
            // alarms; any other index does nothing.
            int actionIndex = 3;
            if (messageAction.equals("refresh")) {
              actionIndex = 1;
            } else if (messageAction.equals("refreshall")) {
              actionIndex = 2;
            }

            int actionOrdinal = OrdinalHelper.ordinalOf(actionIndex);
            if (actionOrdinal == 0) {
              PeriodUtils.refreshNotifications();
            } else if (actionOrdinal == 1) {
              PeriodUtils.refreshNotifications();
              AppUtils.schedulePillAlarm(new MiteVikData());
              PeriodUtils.scheduleForumAlarm();
            }
          }
          logger.d("message not handled: " + messageType);
        } else if (typeIndex == 2) {
          String action = (String) data.get("action");
          if (!TextUtils.isEmpty(action) && OrdinalHelper.ordinalOf(action.equals("refresh") ? 1 : 2) == 0) {
            AppUtils.schedulePillAlarm(new MiteVikData());
          }
        } else if (typeIndex == 3) {
          // Mode 0 is Context.MODE_PRIVATE; launch_count is overwritten with 17 whatever it held
          // before.
          SharedPreferences.Editor editor = PeriodApp.instance.getSharedPreferences("backup_notification", 0).edit();
          editor.putLong("launch_count", 17L);
          editor.apply();
        } else {
          logger.d("message not handled: " + messageType);
        }
      } else {
        logger.d("message not handled: " + messageType);
      }
    }

    if (remoteMessage.getNotification() != null) {
      logger.d("Message Notification Body: " + remoteMessage.getNotification().getBody());
    }
  }

  @Override
  public final void onNewToken(String token) {
    Timber.Tree logger = Timber.Forest;
    logger.d("New FCM token: " + token, new Object[0]);
    com.bumptech.glide.AppStatics.t(token);
    Context context = getApplicationContext();

    try {
      // Topics are subscribed in order; an exception from any call skips the rest and is reported
      // to Crashlytics.
      String language = Locale.getDefault().getLanguage();
      // Example: an English locale gives the topic "en".
      if (!TextUtils.isEmpty(language)) {
        FirebaseMessaging.getInstance().subscribeToTopic(language);
      }

      BackupRecord record = BackupManager2.getBackupRecord(context);
      // Without any record nothing is subscribed here; only an existing record that is not yet
      // synced adds "nobackup".
      if (record != null && !record.synced) {
        FirebaseMessaging.getInstance().subscribeToTopic("nobackup");
      }

      int androidVersion = Build.VERSION.SDK_INT;
      // Example: API level 33 gives the topic "v33".
      FirebaseMessaging.getInstance().subscribeToTopic("v" + androidVersion);
      TimeZone tz = TimeZone.getDefault();
      if (tz != null) {
        // getDisplayName(false, 0) gives the short standard-time name, since 0 is TimeZone.SHORT.
        // FCM topic names allow only letters, digits and -_.~%, so "GMT+05:30" becomes
        // "GMT_05_30".
        String displayName = tz.getDisplayName(false, 0);
        if (!TextUtils.isEmpty(displayName)) {
          String topic = displayName.replace("+", "_").replace(":", "_");
          FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
      }

      String manufacturer = Build.MANUFACTURER;
      if (!TextUtils.isEmpty(manufacturer)) {
        FirebaseMessaging.getInstance().subscribeToTopic(manufacturer);
      }

      logger.d("Firebase basic topic registration finished");
    } catch (Exception e2) {
      Timber.e(e2, "subscribe()", new Object[0]);
      FirebaseCrashlytics.getInstance().recordException(e2);
    }

  }
}
