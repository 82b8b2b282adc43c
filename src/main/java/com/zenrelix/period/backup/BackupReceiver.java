/*
 * Turns a broadcast into a one-time WorkManager request for BackupWork, so the backup runs outside
 * onReceive and its short time limit.
 */
package com.zenrelix.period.backup;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class BackupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onReceive");
        // No constraints are set, so the work may run as soon as WorkManager schedules it.
        WorkRequest myWork =
                new OneTimeWorkRequest.Builder(BackupWork.class)
                        .build();
        WorkManager.getInstance(context).enqueue(myWork);
    }

}
