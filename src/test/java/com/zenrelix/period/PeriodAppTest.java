/*
 * Checks that, once Robolectric has created the application from the manifest, the app has stored
 * itself as PeriodApp.instance, created three notification channels with names or a description
 * from its string resources, and set up the backup store.
 */
package com.zenrelix.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backup.account.BackupManager2;

@RunWith(RobolectricTestRunner.class)
public class PeriodAppTest {
    @Test
    public void startCreatesTheNotificationChannelsAndTheBackupQueue() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, PeriodApp.instance);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // getNotificationChannel returns null for an unknown id, so a missing channel fails as a
        // NullPointerException at the comparison below rather than as an assertion.
        NotificationChannel forum = nm.getNotificationChannel("channel_01");
        NotificationChannel reminders = nm.getNotificationChannel("channel_02");
        NotificationChannel birthControl = nm.getNotificationChannel("channel_03");
        assertEquals(app.getString(R.string.forum_name), forum.getName().toString());
        assertEquals(app.getString(R.string.period_and_ovulation_settings), reminders.getName().toString());
        assertEquals(app.getString(R.string.birth_control_help), birthControl.getDescription());
        assertNotNull(BackupManager2.backupStore);
    }
}
