/*
 * Logs each received broadcast, then hands it, intent included, to ForumAlarmService as
 * JobIntentService work under job id 2002.
 */
package com.zenrelix.period;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;



public class ForumAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onreceive: " + (intent == null ? "null" : intent.toString()), new Object[0]);
        int code = ForumAlarmService.DEFAULT_CODE;
        // JobIntentService needs one job id for all work of a class;
        // PeriodFirebaseMessagingService enqueues this service with the same 2002.
        JobIntentService.enqueueWork(context, ForumAlarmService.class, 2002, intent);
    }
}
