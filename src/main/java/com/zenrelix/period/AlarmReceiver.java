/*
 * Hands each alarm broadcast and its intent to AlarmReceiverService as queued background work.
 * Every enqueue to that service must use the same job id.
 */
package com.zenrelix.period;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;


public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Timber.d("onreceive: " + (intent != null ? intent.toString() : "null"));
		// Job id 2006 must stay the same for every enqueue to this service.
		JobIntentService.enqueueWork(context, AlarmReceiverService.class, 2006, intent);
	}
}
