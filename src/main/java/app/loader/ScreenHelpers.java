/*
 * Schedules and cancels the one-shot auto-backup broadcast to BackupReceiver, and holds the search
 * fields' shared action mode callback. Both alarm methods build the same PendingIntent, with
 * request code 1, the same data URI and the same receiver class. So cancelAlarm removes exactly
 * the alarm that scheduleAlarm set, and scheduling again replaces the earlier alarm instead of
 * adding a second one. Scheduling needs the backup record to be both active and synced, while
 * cancelling needs only active. Errors from the alarm service are logged and swallowed.
 */
package app.loader;

import timber.log.Timber;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenrelix.common.EmptyActionModeCallback;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.BackupReceiver;

import backup.account.BackupManager2;
import backup.account.BackupRecord;

/**
 * The auto-backup alarm (a backup 10 s after the user leaves a screen) and the shared no-op text
 * selection callback of the search fields.
 */
public abstract class ScreenHelpers {

    public static EmptyActionModeCallback actionModeCallback;

    public static void cancelAlarm() {
        Context context = PeriodApp.instance;
        if (BackupManager2.getBackupRecord(context).active) {
            try {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                Intent intent = new Intent(context, BackupReceiver.class);
                intent.putExtra("period_backup_id_key", 1);
                // The data URI makes this intent match the one in scheduleAlarm; PendingIntent
                // matching ignores extras, so the URI, class and request code are what identify
                // the alarm.
                intent.setData(Uri.withAppendedPath(Uri.parse("com.example.period.backup://backup/id/"),
                        String.valueOf(1)));
                alarmManager.cancel(PendingIntent.getBroadcast(context, 1, intent, 201326592));
            } catch (Exception e) {
                Timber.e(e, "cancelAlarm", new Object[0]);
            }
        }
    }

    public static void scheduleAlarm() {
        Context context = PeriodApp.instance;
        BackupRecord backupRecord = BackupManager2.getBackupRecord(context);
        if (backupRecord.active && backupRecord.synced) {
            try {
                Intent intent = new Intent(context, BackupReceiver.class);
                intent.setData(Uri.withAppendedPath(Uri.parse("com.example.period.backup://backup/id/"),
                        String.valueOf(1)));
                intent.putExtra("period_backup_id_key", 1);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 1, intent, 201326592);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                // Wall-clock milliseconds from currentTimeMillis, 10 000 ms from now.
                long triggerAt = System.currentTimeMillis() + 10000L;
                // exact alarms may be denied on Android 12+
                if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
                    // Inexact fallback: the alarm still fires while the device is idle, but the
                    // system may deliver it later than the 10 s.
                    alarmManager.setAndAllowWhileIdle(0, triggerAt, broadcast);
                    return;
                }
                alarmManager.setExactAndAllowWhileIdle(0, triggerAt, broadcast);
            } catch (Exception e) {
                Timber.e(e, "scheduleAlarm", new Object[0]);
            }
        }
    }
}
