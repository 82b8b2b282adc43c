/*
 * Drives the app's push service the way the push platform would. Each test builds a data message,
 * hands it to PeriodFirebaseMessagingService and runs the main looper. It then inspects what the
 * message caused: a queued forum job and its notification, reminder alarms, a notice on the home
 * screen, or, after a new token, topic subscriptions and the forum record. Setup saves a predicted
 * cycle begun ten days ago and starts a LocalServer with a forum backend, which forumUser and post
 * reach through AppUtils.downloadJson. Teardown stops the server and restores the default time
 * zone that the token test changes.
 */
package com.zenrelix.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;


import app.billing.CycleCalendar;
import app.billing.NotificationSettings;
import app.billing.PeriodUtils;
import app.util.AppUtils;

import backup.account.BackupManager2;
import backup.account.BackupRecord;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrelix.period.pill.MiteVikData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import server.ForumBackend;
import server.LocalServer;

/** Push messages as the push platform hands them to PeriodFirebaseMessagingService, and new tokens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Context ctx;
    private LocalServer server;
    private ForumBackend forum;
    /**
     * Captured when the test object is built, so tearDown can undo the GMT+02:00 switch made in
     * the token test before later tests run.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        newProcess(ctx);
        // Setup done on an earlier run, as in RemindersTest: a predicted cycle started ten days
        // ago. The save must succeed, or every test below works on no data.
        CycleCalendar cycle = startedDaysAgo(CycleCalendar.getInstance(ctx), 10);
        cycle.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
        // Each test gets its own server; forum reads the stored users back, as forum.user(user)
        // does in the token test.
        server = LocalServer.start();
        forum = ForumBackend.on(server);
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void forumMessageQueuesTheForumCheckWhichShowsTheNewReplies() throws Exception {
        // One user starts a thread and a second user replies, so the thread's author has exactly
        // one new reply.
        int author = forumUser("Mia");
        int thread = post(author, 0);
        post(forumUser("Anna"), thread);
        // signed in, and a post written, as the login screen and the composer store them
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("USER_ID", author)
                .putBoolean("FORUM_POST_CREATED", true).commit();

        // The forum message only queues work. The notification appears after the ForumAlarmService
        // job runs, which the test does directly through onHandleWork.
        deliver("type", "forum", "action", "notifications");
        JobScheduler jobs = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The forum check must be pending under job id 2002.
        assertEquals(ForumAlarmService.class.getName(), jobs.getPendingJob(2002).getService().getClassName());
        Robolectric.buildService(ForumAlarmService.class).create().get().onHandleWork(new Intent());
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(PeriodUtils.FORUM_NOTIFICATION_ID);
        // The text is the forum notification string formatted with a count of 1, the single reply
        // posted above.
        assertEquals(ctx.getString(R.string.forum_notification_text, 1), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void refreshMessagesSetTheRemindersTheyName() {
        // The period reminder and its one-day-before option are on, so there is a period alarm to
        // set.
        NotificationSettings settings = PeriodUtils.loadNotificationSettings(ctx);
        settings.periodReminderEnabled = true;
        settings.fertileAlertEnabled = true; // the period reminder's "1 day before"
        assertTrue(PeriodUtils.saveNotificationSettings(ctx, settings));
        // An active pill reminder, contraception 1, so the pill alarm also has something to
        // schedule.
        MiteVikData pill = new MiteVikData();
        pill.active = true;
        pill.contraception = 1;
        pill.saveToPreferences(true);
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // Each message starts from an empty alarm list, so each assertion shows only what that one
        // message scheduled.
        alarms.cancelAll();
        deliver("type", "birthcontrol", "action", "refresh");
        // pendingAlarms reads period, pill, forum: the birth-control refresh sets only the pill
        // alarm.
        assertEquals(Arrays.asList(false, true, false), pendingAlarms());
        alarms.cancelAll();
        deliver("type", "notifications", "action", "refresh");
        // The notifications refresh sets only the period reminder.
        assertEquals(Arrays.asList(true, false, false), pendingAlarms());
        alarms.cancelAll();
        deliver("type", "notifications", "action", "refreshall");
        // refreshall sets all three, the forum check included.
        assertEquals(Arrays.asList(true, true, true), pendingAlarms());
    }

    @Test
    public void noBackupMessageShowsTheBackupNoticeAtTheNextStart() {
        // a backup account that has not synced, on a phone first used over a week ago
        BackupRecord account = BackupManager2.getBackupRecord(ctx);
        account.username = "mia@example.com";
        assertTrue(BackupManager2.saveBackupRecord(ctx, account));
        // Back-dating the first launch by 8 * 86400000 ms, eight days, puts the phone past the
        // one-week age named above.
        ctx.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 8 * 86400000L).commit();
        // Before the message the notice container is empty, so the notice seen afterwards comes
        // from the message.
        assertEquals(0, backupNotice(startHome()).getChildCount());

        deliver("type", "nobackup");
        ViewGroup notice = backupNotice(startHome());
        // The notice text is the first child of the container's first child.
        TextView text = (TextView) ((ViewGroup) notice.getChildAt(0)).getChildAt(0);
        assertEquals(ctx.getString(R.string.backup_notice_text), text.getText().toString());
    }

    @Test
    public void aNewTokenSubscribesTheTopicsAndReachesTheForumForItsUser() throws Exception {
        int user = forumUser("Mia");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("USER_ID", user).commit();
        // A fixed GMT+02:00 zone makes the time-zone topic predictable; it appears below as
        // GMT_02_00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        // Clearing the topics left from earlier calls lets the check below compare the exact list
        // and its order.
        FirebaseMessaging.getInstance().topics.clear();

        Robolectric.buildService(PeriodFirebaseMessagingService.class).create().get().onNewToken("dev:token-1");
        // The token is stored on the forum record of the signed-in user id saved above.
        assertEquals("dev:token-1", forum.user(user).gcmId);
        // After the upload the gcm_data preferences hold updated_key as true.
        assertTrue(ctx.getSharedPreferences("gcm_data", 0).getBoolean("updated_key", false));
        // The expected topics, in subscription order: the language, nobackup, the SDK level
        // prefixed with v, the zone and the manufacturer.
        assertEquals(Arrays.asList(Locale.getDefault().getLanguage(), "nobackup", "v" + Build.VERSION.SDK_INT,
                "GMT_02_00", Build.MANUFACTURER), Arrays.asList(FirebaseMessaging.getInstance().topics.toArray()));
    }

    /** The push platform hands a data message (key, value, ...) to the app's service. */
    private static void deliver(String... data) {
        // Data is read as key, value pairs, so it needs an even length; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Bundle bundle = new Bundle();
        // Every message claims to come from the topic path /topics/all.
        bundle.putString("from", "/topics/all");
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // A new service instance handles each message; idle then runs what it posted to the main
        // looper before the test checks.
        Robolectric.buildService(PeriodFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        idle();
    }

    private static HomeActivity startHome() {
        // setup runs create, start and resume; idle then lets posted work finish.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static ViewGroup backupNotice(HomeActivity home) {
        // The backup notice container; it has no children when no notice is shown.
        return home.findViewById(R.id.notification_parent);
    }

    /** Whether a period reminder, a pill reminder and a forum check are pending. */
    private List<Boolean> pendingAlarms() {
        // Collects the class each pending alarm's PendingIntent targets. The result is ordered
        // period, pill, forum, each true when at least one alarm targets that receiver.
        List<String> targets = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return Arrays.asList(targets.contains(AlarmReceiver.class.getName()), targets.contains(AlarmReceiverPill.class.getName()),
                targets.contains(ForumAlarmReceiver.class.getName()));
    }

    private static int forumUser(String name) throws Exception {
        // Registers a user on the local backend through the app's own download helper and returns
        // the userid field. %40 puts the @ sign into the URL path.
        return new JSONObject(AppUtils.downloadJson(forumCall("adduser2") + "/name/" + name + "/email/" + name
                + "%40example.com/password/null").body).getInt("userid");
    }

    /** A published post (a thread, or a reply when parent is a thread's id); returns its id. */
    private static int post(int user, int parent) throws Exception {
        // Publishes the post (flag 1) in group 0 and returns the postid field. Parent 0 starts a
        // new thread.
        return new JSONObject(AppUtils.downloadJson(forumCall("sendpost") + "/userid/" + user + "/groupid/0/parentpost/"
                + parent + "/published/1/title/Cramps/body/Any%20tips/links/none").body).getInt("postid");
    }

    private static String forumCall(String path) {
        // Every forum call carries the same key, secret and application id path segments.
        return "https://comm.backend.example/" + path + "/apikey/k/apisecret/s/applicationid/4";
    }
}
