package com.zenrelix.period.backup;

import timber.log.Timber;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import backup.AppUtils;

import backup.account.BackupManager2;
import backup.account.BackupRecord;


import i3.t_2;
import i3.u_2;

public class BackupWork extends Worker {

    public BackupWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final u_2 doWork() {
        Timber.d("onHandleWork");

        try {

            Context context = getApplicationContext();
            BackupRecord br = BackupManager2.getBackupRecord(context);
            if(!br.active || !br.synced) {
                // Backup disabled or not synced
                return new t_2();
            }

            // Only the message of the sync result is used, and only for logging.
            Timber.d("Backup result: ".concat(AppUtils.syncBackup(context, false).message));

        }
        catch(Exception ex) {
            Timber.e(ex, "onHandleWork");
        }
        return new t_2();
    }
}
