package backup.account;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.squareup.tape.FileObjectQueue;

import account.PendingAction;

/**
 * The backup account's state. backupStore is the queue of period changes not yet sent to the
 * backup server (files/backup.dat), opened by PeriodApp; access it under this class's lock.
 * The account record lives in the "data_backup_prefs" preferences, which the Android backup
 * (UserBackupAgent) also keeps.
 */
public class BackupManager2 {
    public static FileObjectQueue<PendingAction> backupStore;

    private static final String PREFS = "data_backup_prefs";
    private static final String USERNAME_KEY = "username_key";
    private static final String PASSWORD_KEY = "password_key";
    private static final String ACTIVE_KEY = "active_key";
    private static final String SYNCED_KEY = "synced_key";
    private static final String TIMESTAMP_KEY = "timestamp_key";
    private static final String DATA_CHANGED_KEY = "data_changed_key";

    /** The stored account record; a new one (see BackupRecord) when none was stored. */
    public static BackupRecord getBackupRecord(Context context) {
        BackupRecord record = new BackupRecord();
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            record.username = prefs.getString(USERNAME_KEY, "");
            record.password = prefs.getString(PASSWORD_KEY, "");
            record.active = prefs.getBoolean(ACTIVE_KEY, true);
            record.synced = prefs.getBoolean(SYNCED_KEY, false);
            record.timestamp = prefs.getLong(TIMESTAMP_KEY, 0L);
        } catch (Exception e) {
            Timber.e(e, "getBackupRecord", new Object[0]);
        }
        return record;
    }

    public static BackupRecord getRecord(Context context) {
        return getBackupRecord(context);
    }

    public static BackupRecord getCredentials(Context context) {
        return getBackupRecord(context);
    }

    public static BackupRecord get(Context context) {
        return getBackupRecord(context);
    }

    /** Stores the whole record; true when it was written. */
    public static boolean saveBackupRecord(Context context, BackupRecord record) {
        try {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(USERNAME_KEY, record.username)
                    .putString(PASSWORD_KEY, record.password)
                    .putBoolean(ACTIVE_KEY, record.active)
                    .putBoolean(SYNCED_KEY, record.synced)
                    .putLong(TIMESTAMP_KEY, record.timestamp)
                    .commit();
        } catch (Exception e) {
            Timber.e(e, "saveBackupRecord", new Object[0]);
            return false;
        }
    }

    public static boolean updateAccount(Context context, BackupRecord record) {
        return saveBackupRecord(context, record);
    }

    /** True once an account (its email) was stored on this device. */
    public static boolean hasBackupAccount(Context context) {
        return !TextUtils.isEmpty(getBackupRecord(context).username);
    }

    public static boolean hasAccount(Context context) {
        return hasBackupAccount(context);
    }

    public static boolean isAccountOperational(Context context) {
        return hasBackupAccount(context);
    }

    /** True while backup is on: signed in (synced) and not switched off. */
    public static boolean isBackupActive(Context context) {
        BackupRecord record = getBackupRecord(context);
        return record.active && record.synced;
    }

    public static String getSavedEmail(Context context) {
        return getBackupRecord(context).username;
    }

    public static boolean hasSavedPassword(Context context) {
        return !TextUtils.isEmpty(getBackupRecord(context).password);
    }

    /** Marks local data as changed (or not) since the last backup. */
    public static void setDataChanged(Context context, boolean changed) {
        try {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(DATA_CHANGED_KEY, changed).apply();
        } catch (Exception e) {
            Timber.e(e, "setDataChanged", new Object[0]);
        }
    }

    public static void setBackupPending(Context context, boolean pending) {
        setDataChanged(context, pending);
    }

    /** A backup reached the server: remember when, nothing is pending any more. */
    public static void markSynced(Context context) {
        BackupRecord record = getBackupRecord(context);
        record.timestamp = System.currentTimeMillis();
        saveBackupRecord(context, record);
        setDataChanged(context, false);
    }

    /** Backup switched off (log out): the email stays for the next sign-in. */
    public static void setBackupDeclined(Context context) {
        BackupRecord record = getBackupRecord(context);
        record.synced = false;
        saveBackupRecord(context, record);
    }

    public static void logout(Context context) {
        setBackupDeclined(context);
    }

    /** Forgets the account entirely (after it was deleted or its credentials were refused). */
    public static void clearAccount(Context context) {
        BackupRecord record = getBackupRecord(context);
        record.username = "";
        record.password = "";
        record.synced = false;
        record.timestamp = 0L;
        saveBackupRecord(context, record);
    }

    /** Queues the deletion of a stored period (PeriodRecord.toJson) for the next sync. */
    public static void queueDeletedRecord(String periodJson) {
        synchronized (BackupManager2.class) {
            if (backupStore != null) {
                backupStore.add(new PendingAction(1, periodJson, null));
            }
        }
    }

    /** Drops the oldest queued action once the server has taken it. */
    public static void removeFirstAction() {
        synchronized (BackupManager2.class) {
            if (backupStore != null && backupStore.size() > 0) {
                backupStore.remove();
            }
        }
    }
}
