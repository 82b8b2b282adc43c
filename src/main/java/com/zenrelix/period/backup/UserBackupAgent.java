package com.zenrelix.period.backup;

import timber.log.Timber;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

import com.zenrelix.period.PeriodApp;


public class UserBackupAgent extends BackupAgentHelper {

    @Override
    public final void onCreate() {
        try {
            // A SharedPreferencesBackupHelper for our preferences files.
            SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this,
                    "payment_manager_preferences",
                    "data_backup_prefs",
                    "user_banned_prefs"
            );

            // Add the helper to our agent that will take care of our backups.
            // We need to provide a unique key for the helper to be able to keep things in order.
            addHelper("user_prefs", helper);
        } catch(Exception ex) {
            Timber.e("Failed to backup user data");
        }
    }

    /**
     * Asks the platform backup service to run a backup later. It requires PeriodApp.instance to be
     * set already.
     */
    public static void notifyDataChanged() {
        Context app = PeriodApp.instance;
        BackupManager bmgr = new BackupManager(app);
        bmgr.dataChanged();
    }
}
