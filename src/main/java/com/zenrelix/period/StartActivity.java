/*
 * Entry activity that shows the splash screen and turns a positive forum alarm id in the launch
 * intent into extras. It then routes to the setup wizard while setup is not marked done, to the
 * PIN dialog when a PIN is enabled, or else to the home screen, and it finishes itself in every
 * case.
 */
package com.zenrelix.period;

import androidx.core.splashscreen.SplashScreen;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import settings.AdManager;

import app.billing.CycleCalendar;

public class StartActivity extends Activity {

    public Bundle notificationExtras = null;

    public static void launchNextScreen(Activity activity, Bundle extras) {
        Context c = activity.getApplicationContext();
        CycleCalendar prefs = CycleCalendar.getInstance(c);
        // isPredicted is set to true by SetupActivity.doneClick; until then the wizard opens, and
        // the extras are not passed to it.
        if(!prefs.isPredicted) {
            // first launch
            Intent intent = new Intent(c, SetupActivity.class);
            activity.startActivity(intent);
        } else {
                boolean pinVisible = AdManager.isPinEnabled(activity);
                if(pinVisible) {
                    Intent intent = new Intent(activity.getApplicationContext(), PinEntryDialog.class);

                    if(extras != null) {
                        intent.putExtras(extras);
                    }

                    activity.startActivity(intent);
                }
                if(!pinVisible) {
                    // skip pin dialog screen and go on
                    StartActivity.startHomeActivity(activity, extras);
                }
        }


        // Finishing in each branch keeps this activity out of the back stack.
        activity.finish();
    }

    public static void startHomeActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP is always set, and on large screens the home activity is also excluded from
        // recents.
        if(AdManager.isLargeScreen(activity.getApplicationContext())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }

        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SplashScreen.installSplashScreen(this);
        Intent intent = getIntent();
        if(intent != null) {
            // The -1 default means that a missing key, like a zero or negative id, adds no extras.
            int forumAlarmId = intent.getIntExtra("forum_alarm_id_key", -1);
            if(forumAlarmId > 0) {
                notificationExtras = new Bundle();
                notificationExtras.putBoolean("forum_notifications", true);
            }
        }

        // A BackupManager is constructed here and the instance is not kept.
        new BackupManager(getApplicationContext());

        launchNextScreen(this, notificationExtras);
    }
}
