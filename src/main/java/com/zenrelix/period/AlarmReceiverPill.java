/*
 * Queues each pill alarm broadcast, intent included, as background work for
 * AlarmReceiverPillService, which posts or clears the pill reminder.
 */
package com.zenrelix.period;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;


public class AlarmReceiverPill extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Timber.d("onreceive: " + (intent != null ? intent.toString() : "null"));
		// Job id 2007 keeps this service's queue apart from the period service's 2006.
		JobIntentService.enqueueWork(context, AlarmReceiverPillService.class, 2007, intent);
	}
}
