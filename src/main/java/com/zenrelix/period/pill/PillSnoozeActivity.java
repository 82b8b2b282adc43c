/*
 * Handles the snooze action of the pill reminder notification: it dismisses the notification whose
 * id travels in the intent and finishes at once, without a layout.
 */
package com.zenrelix.period.pill;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.zenrelix.period.PeriodApp;

public class PillSnoozeActivity extends Activity {

    public static PendingIntent createPendingIntent(PeriodApp context) {
        Intent intent = new Intent(context, PillSnoozeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("NOTIFICATION_ID", 1101);
        // Shares request code 0 and id 1101 with the confirm intent but targets another class, so
        // the two PendingIntents stay separate.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pintent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(getIntent().getIntExtra(
                "NOTIFICATION_ID", -1));

        finish();
    }
}
