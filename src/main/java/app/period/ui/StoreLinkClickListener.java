package app.period.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrelix.period.HomeActivity;

import java.net.URL;

import api.ApiManager;

public final class StoreLinkClickListener implements View.OnClickListener
{

    public final HomeActivity activity;
    public final URL url;
    public final LinearLayout container;

	public StoreLinkClickListener(HomeActivity homeactivity, URL url1, LinearLayout linearlayout)
	{
		activity = homeactivity;
		url = url1;
		container = linearlayout;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent;
		Uri uri;
		Intent intent1;
		if (ApiManager.isAvailable(1, 1))
		{
			intent1 = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("market://details?id=")).append(activity.getPackageName()).toString()));
		} else
		{
			uri = Uri.parse(url.toString());
			intent = new Intent("android.intent.action.VIEW", uri);
			intent1 = intent;
		}
		// The availability check is repeated here, and only the market-intent path has a fallback.
		// If a launch still finds no handler, the exception leaves onClick.
		if (ApiManager.isAvailable(1, 1))
		{
			try
			{
				HomeActivity homeactivity = activity;
				homeactivity.startActivity(intent1);
			}
			catch (ActivityNotFoundException activitynotfoundexception)
			{
				String s = url.toString();
				Uri uri1 = Uri.parse(s);
				Intent intent2 = new Intent("android.intent.action.VIEW", uri1);
				HomeActivity homeactivity1 = activity;
				homeactivity1.startActivity(intent2);
			}
		} else
		{
			HomeActivity homeactivity2 = activity;
			homeactivity2.startActivity(intent1);
		}
		// Reached only when a launch returned without throwing. The pending update notice is
		// cleared, and the container collapses one second later.
		HomeActivity homeactivity3 = activity;
		homeactivity3.pendingNotificationType = 0;
		homeactivity3.updateUrl = null;
		LinearLayout linearlayout = container;
		Runnable runnable = (Runnable)new InvalidateTask(0, linearlayout);
		long l = 1000L;
		linearlayout.postDelayed(runnable, l);
	}
}
