/*
 * Hands its work to WorkManager as a single run of UpgradeWork with no constraints, so the work
 * outlives the receiver's short onReceive call.
 */
package com.zenrelix.period;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

/**
 * Enqueues {@link UpgradeWork} when received.
 */
public class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onReceive", new Object[]{});
        try {
            OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(UpgradeWork.class);
            WorkRequest work = workBuilder
                    .build();
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.enqueue(work);
        } catch(Exception e) {
            // Any failure to build or enqueue the request is logged, and the receiver returns
            // normally.
            Timber.e(e,"onReceive",  new Object[]{});
        }
    }
}
