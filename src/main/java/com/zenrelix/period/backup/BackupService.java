/*
 * Runs one queued background backup: it loads the stored backup state, stops early when backups
 * are off or the state cannot run, otherwise starts a backup and logs its result only when
 * debugging.
 */
package com.zenrelix.period.backup;

import backup.BackupManager;
import backup.BackupResult;
import backup.BackupState;
import backup.BackupStateProvider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import config.AppConfig;

public class BackupService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        if (AppConfig.debug) {
            Log.d("BackupService", "onHandleWork");
        }

        try {
            final Context context = getApplicationContext();

            BackupState backupState = BackupStateProvider.get(context);

            // Enabled is checked first, so canRun is only consulted for enabled backups.
            if (!backupState.enabled || !backupState.canRun()) {
                return;
            }

            BackupResult result = BackupManager.backup(context, false);

            if (AppConfig.debug) {
                Log.d("BackupService", "Backup result: " + result.getResult());
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so this work item always ends normally.
            Log.e("BackupService", "onHandleWork", e);
        }
    }
}
