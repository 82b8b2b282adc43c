/*
 * Runs one backup sync in the background, only when the stored BackupRecord shows backup as both
 * active and synced, and logs the message returned by BackupUtils.syncBackup.
 */
package com.zenrelix.period.backup;

import timber.log.Timber;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import backup.BackupUtils;

import backup.account.BackupManager2;
import backup.account.BackupRecord;


public class BackupWork extends Worker {

    public BackupWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        Timber.d("onHandleWork");

        try {

            Context context = getApplicationContext();
            BackupRecord br = BackupManager2.getBackupRecord(context);
            if(!br.active || !br.synced) {
                // Backup disabled or not synced
                return Result.success();
            }

            Timber.d("Backup result: ".concat(BackupUtils.syncBackup(context, false).message));

        }
        catch(Exception ex) {
            Timber.e(ex, "onHandleWork");
        }
        // Success is returned on every path, including after an exception, so WorkManager never
        // retries; failures show only in the log.
        return Result.success();
    }
}
