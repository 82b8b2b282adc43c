package com.zenrelix.period;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import logging.Logger2;

/**
 * Same handoff as AlarmReceiver but for pill alarms. Job id 2007 is tied to
 * AlarmReceiverPillService and must stay distinct from 2006.
 */
public class AlarmReceiverPill extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Logger2.logger.log("onreceive: " + (intent != null ? intent.toString() : "null"));
		JobIntentService.enqueueWork(context, AlarmReceiverPillService.class, 2007, intent);
	}
}
