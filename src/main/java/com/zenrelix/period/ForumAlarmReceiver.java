package com.zenrelix.period;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger2;

import jobs.BackgroundJobService;

public class ForumAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.tree.debug("onreceive: " + (intent == null ? "null" : intent.toString()), new Object[0]);
        int code = ForumAlarmService.DEFAULT_CODE;
        // Job id 2002 is also used by the push handler to enqueue the same forum service.
        BackgroundJobService.enqueueWork(context, ForumAlarmService.class, 2002, intent);
    }
}
