/*
 * Handles the confirm action of the pill reminder notification. It clears the notification and
 * hands control to StartActivity with a pill_reminder_action flag, setting no layout of its own.
 */
package com.zenrelix.period.pill;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.StartActivity;

public class PillConfirmActivity extends Activity {
    public static PendingIntent createPendingIntent(PeriodApp context) {
        Intent intent = new Intent(context, PillConfirmActivity.class);
        intent.setAction("pill_reminder_action");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("NOTIFICATION_ID", 1101);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent, so the id extra
        // is always current; the action tells it apart from the snooze intent.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pintent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id comes from the extra set in createPendingIntent; -1 is used when that extra is
        // missing.
        notificationManager.cancel(getIntent().getIntExtra(
                "NOTIFICATION_ID", -1));

        Bundle data = new Bundle();
        data.putBoolean("pill_reminder_action", true);
        StartActivity.launchNextScreen(this, data);
    }
}
