/*
 * Refreshes the widget when the clock changes. While the service exists, a receiver is registered
 * for time, time-zone and date changes, and each broadcast calls WidgetUpdateService.update.
 * START_STICKY asks the system to recreate the service after killing it, and onCreate then
 * registers the receiver again.
 */
package com.zenrelix.period;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.zenrelix.lib.config.DebugConfig;

public class TimeUpdateService extends Service
{	
	/**
	 * Built once per class load and shared by every instance.
	 */
	private static final IntentFilter actionFilter = new IntentFilter();
	static {
		actionFilter.addAction(Intent.ACTION_TIME_CHANGED);
		actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		actionFilter.addAction(Intent.ACTION_DATE_CHANGED);
    }
		
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	if(DebugConfig.DEBUG)
        	{
        		Log.d("TimeUpdateService", "BroadcastReceiver:onReceive");
        	}
			WidgetUpdateService.update(getApplicationContext());
        }
    };
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		if(DebugConfig.DEBUG)
		{
			Log.d("TimeUpdateService", "created");
		}		
		// This registration pairs with unregisterReceiver in onDestroy, so the broadcasts arrive
		// only while the service is alive.
		registerReceiver(timeReceiver, actionFilter);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(timeReceiver);
	}	
	
	@Override
	public void onStart(Intent intent, int startId)
	{
        super.onStart(intent, startId);
    }	

	@Override
	public int onStartCommand (Intent intent, int flags, int startId)
	{
		int res = START_STICKY;
		return res;
	}
		
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
