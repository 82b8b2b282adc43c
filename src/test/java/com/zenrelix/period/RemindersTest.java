/*
 * Exercises the reminder paths end to end under Robolectric: the settings tab and its editor
 * dialog, the pill wizard, the boot and package-replaced broadcasts with their WorkManager jobs,
 * the home screen's delayed start-up, and the widget. Each test saves a cycle through setupDone or
 * pill data through MiteVikData, drives the UI or calls a service's onHandleWork directly, then
 * reads the shadow AlarmManager, JobScheduler and NotificationManager. Alarms are found by the
 * receiver class their PendingIntent targets, optionally narrowed by the pill alarm id extra.
 * Firing one checks that its receiver queued the expected job id; the test then runs that job's
 * service by hand. idle from AppSandbox follows each step, so posted main-looper work is done
 * before any assertion.
 */
package com.zenrelix.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.billing.CycleCalendar;
import app.billing.NotificationSettings;
import app.billing.PeriodUtils;
import app.period.ui.NotificationSettingsFragment;
import app.period.ui.NotificationSettingsFragment2;
import app.period.ui.PillCardFragment;
import app.util.AppUtils;

import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.pill.MiteVikDialogActivity;
import com.zenrelix.period.pill.PillConfirmActivity;
import com.zenrelix.period.pill.PillSnoozeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import mitevik.MiteVikPage1Fragment;
import mitevik.MiteVikPage3Fragment;

/** Period and pill reminders, the boot/upgrade jobs that set them again, and the widget. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Context ctx;
    private AlarmManager alarms;
    /**
     * Saved at construction so tearDown can restore it after a test switches the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        newProcess(ctx);
        // Used for cancelAll and for the shadow queries in alarmFor and fire.
        alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void periodReminderFromTheSettingsTabPostsItsNotificationOnTheDay() throws Exception {
        // the reminder time must fall later today: run in a fixed-offset zone where it is about noon now
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset ranges from +12 to -11. Example: at 15:xx UTC it is 12 - 15 = -3, giving
        // GMT-03:00, where it is 12:xx, so a time five minutes ahead still falls today. %+03d
        // always prints a sign and two digits, as in +05.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%+03d:00", 12 - utcHour)));
        Calendar at = Calendar.getInstance();
        // The reminder time chosen in the picker: five minutes from now, in the new zone.
        at.add(Calendar.MINUTE, 5);
        setupDone(27); // the next period is tomorrow
        HomeActivity home = startHome();
        // Tab 2 holds the notification settings card. false switches tabs without animation, so
        // the fragment is in place after idle.
        home.viewPager.setCurrentItem(2, false);
        idle();
        Fragment tab = home.pagerAdapter.getFragment(home.viewPager, 2);
        NotificationSettingsFragment2 card = (NotificationSettingsFragment2) tab.getChildFragmentManager().findFragmentByTag("NotificationSettingsFrg");
        // The period switch is the view tagged with Integer 1 on the card.
        CompoundButton periodSwitch = card.getView().findViewWithTag(Integer.valueOf(1));
        periodSwitch.performClick();
        idle();
        // The click does not leave the switch checked; it opens the editor, and the switch is
        // checked only after the editor returns its result.
        assertFalse(periodSwitch.isChecked());
        Intent started = nextStarted(home);
        // The editor is opened for the period kind, named by the notif_type_key extra.
        assertEquals("period_notif_key", started.getStringExtra("notif_type_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        NotificationSettingsFragment editor = (NotificationSettingsFragment) dialog.currentFragment;
        // The editor starts with the one-day-before option on; the expected text "1 day ..." below
        // relies on it.
        assertTrue(editor.day1Checked);
        // A touch-down on the time field opens a TimePickerDialog, read back as the latest dialog.
        editor.timePicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes only hour and minute, which is why the expected trigger time is zeroed
        // below the minute.
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The typed text ends up in the notification after the day count.
        editor.notificationText.setText("period expected");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertTrue(dialog.isFinishing());
        // Passes the dialog's result back to home for the intent it was started with; only then is
        // the switch checked.
        returnResult(home, started, dialog);
        assertTrue(periodSwitch.isChecked());

        // one alarm: one day before the period, at the chosen time
        ScheduledAlarm alarm = alarmFor(AlarmReceiver.class);
        assertNotNull("no period reminder alarm", alarm);
        // The alarm fires on the whole minute. With the next period tomorrow, one day before is
        // today at the chosen time.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
        // AlarmReceiver must queue job 2006 for AlarmReceiverService; the alarm's intent is then
        // handed to that service directly.
        Intent delivered = fire(alarm, AlarmReceiverService.class, 2006);
        Robolectric.buildService(AlarmReceiverService.class).create().get().onHandleWork(delivered);

        // The period reminder is expected under notification id 11, on channel_02, the reminders
        // channel PeriodAppTest checks.
        Notification shown = shadowOf(notifications()).getNotification(11);
        assertNotNull("no reminder notification", shown);
        assertEquals("channel_02", shown.getChannelId());
        // "1 day" comes from the one-day-before option, followed by the text typed in the editor.
        assertEquals("1 day period expected", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pillWizardStoresTheReminderSetsItsAlarmAndTheCardCountsTheDays() throws Exception {
        setupDone(10);
        HomeActivity home = startHome();
        // The pill card is a child fragment of the first tab, found by its tag.
        PillCardFragment card = (PillCardFragment) homeCard(home, "PillCardFragment");
        card.getView().findViewById(R.id.start_birth_control).performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals(MiteVikDialogActivity.class.getName(), started.getComponent().getClassName());

        MiteVikDialogActivity wizard = Robolectric.buildActivity(MiteVikDialogActivity.class, started).setup().get();
        idle();
        // Page 1: choose the pill, then Next moves to page 2, which is passed with its defaults.
        MiteVikPage1Fragment page1 = (MiteVikPage1Fragment) wizard.pagerAdapter.getItem(0);
        page1.pillButton.performClick();
        wizard.nextButton.performClick();
        idle();
        assertEquals(1, wizard.viewPager.getCurrentItem());
        wizard.nextButton.performClick();
        idle();
        // Page 3 takes the reminder title; the last Next closes the wizard.
        MiteVikPage3Fragment page3 = (MiteVikPage3Fragment) wizard.pagerAdapter.getItem(2);
        page3.titleEdit.setText("Pill time");
        wizard.nextButton.performClick();
        idle();
        assertTrue(wizard.isFinishing());

        // A new MiteVikData is expected to read back what the wizard saved.
        MiteVikData stored = new MiteVikData();
        assertTrue(stored.active);
        assertEquals(1, stored.contraception);
        assertEquals("Pill time", stored.title);
        ScheduledAlarm alarm = alarmFor(AlarmReceiverPill.class);
        assertNotNull("no pill alarm", alarm);
        // The pill alarm must lie in the future, not at a time already passed today.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Passes the wizard's result back so the card redraws with the active pill.
        returnResult(home, started, wizard);
        TextView pillText = card.getView().findViewById(R.id.pill_text);
        // pill_text is looked up in the card's redrawn view; null means the card still shows its
        // inactive layout.
        assertNotNull("the card still shows the inactive state", pillText);
        // started today with placebo pills: pill 1 of 28
        assertEquals("Pill 1, 27 left", pillText.getText().toString());
        // the card's bell turns the reminder off
        card.getView().findViewById(R.id.contraception_notification).performClick();
        // The bell clears notificationsActive and cancels the alarm with pill id 1101.
        assertFalse(new MiteVikData().notificationsActive);
        assertNull(alarmFor(AlarmReceiverPill.class, 1101));
    }

    @Test
    public void pillNotificationSnoozesOrGoesToTheTakenQuestionAndTheCardShowsTheDoseTaken() throws Exception {
        setupDone(10);
        MiteVikData pill = new MiteVikData(); // stored as the wizard stores a pill reminder
        pill.active = true;
        pill.contraception = 1;
        pill.title = "Pill time";
        pill.saveToPreferences(true);
        // Schedules the alarm as the wizard would; the call returns true when it set one.
        assertTrue(AppUtils.schedulePillAlarm(pill));
        ScheduledAlarm alarm = alarmFor(AlarmReceiverPill.class);
        // The pill receiver must queue job 2007 for AlarmReceiverPillService.
        Intent delivered = fire(alarm, AlarmReceiverPillService.class, 2007);
        Robolectric.buildService(AlarmReceiverPillService.class).create().get().onHandleWork(delivered);

        // 1101 is both the pill notification id and the pill alarm id extra checked below.
        Notification shown = shadowOf(notifications()).getNotification(1101);
        assertNotNull("no pill notification", shown);
        // channel_03 is the birth control channel whose description PeriodAppTest checks.
        assertEquals("channel_03", shown.getChannelId());
        assertEquals("Pill time", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Action 0 is snooze and action 1 is taken; the code below relies on this order.
        assertEquals(ctx.getString(R.string.snooze_label), shown.actions[0].title.toString());
        assertEquals(ctx.getString(R.string.pill_taken_label), shown.actions[1].title.toString());
        // Handling the alarm also sets the next 1101 reminder and a 1102 alarm, which the
        // assertion message says clears the notification at the end of the day.
        assertNotNull("the next reminder is not set", alarmFor(AlarmReceiverPill.class, 1101));
        assertNotNull("nothing clears it at the end of the day", alarmFor(AlarmReceiverPill.class, 1102));

        Intent snooze = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(PillSnoozeActivity.class.getName(), snooze.getComponent().getClassName());
        // PillSnoozeActivity finishes during onCreate, and the pill notification is gone
        // afterwards.
        assertTrue(Robolectric.buildActivity(PillSnoozeActivity.class, snooze).create().get().isFinishing());
        assertNull(shadowOf(notifications()).getNotification(1101));

        Intent done = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        PillConfirmActivity confirm = Robolectric.buildActivity(PillConfirmActivity.class, done).create().get();
        assertTrue(confirm.isFinishing());
        // Confirming finishes and opens home with pill_reminder_action set, which makes home show
        // the taken question.
        Intent homeIntent = nextStarted(confirm);
        assertTrue(homeIntent.getBooleanExtra("pill_reminder_action", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        idle();
        DialogFragment question = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PillReminderDialog");
        assertNotNull("the taken question is not shown", question);
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PeriodUtils.isSameDay(Calendar.getInstance(), new MiteVikData().getLastConfirmedCalendar()));
        // After a confirmation the next 1101 alarm must fall tomorrow; only the day is compared,
        // not the hour.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarmFor(AlarmReceiverPill.class, 1101).triggerAtTime);
        assertTrue("taken today, yet reminded again today", PeriodUtils.isSameDay(tomorrow, next));
        PillCardFragment card = (PillCardFragment) homeCard(home, "PillCardFragment");
        // The card's action label switches to the taken label.
        assertEquals(ctx.getString(R.string.pill_taken_label), ((TextView) card.getView().findViewById(R.id.pill_action)).getText().toString());
    }

    @Test
    public void bootAppUpdateAndHomeStartSetTheReminders() throws Exception {
        setupDone(10);
        // A period reminder with its one-day-before option and an active pill, so both receivers
        // have an alarm to get back.
        NotificationSettings settings = PeriodUtils.loadNotificationSettings(ctx);
        settings.periodReminderEnabled = true;
        settings.fertileAlertEnabled = true; // the period reminder's "1 day before"
        assertTrue(PeriodUtils.saveNotificationSettings(ctx, settings));
        MiteVikData pill = new MiteVikData();
        pill.active = true;
        pill.contraception = 1;
        pill.saveToPreferences(true);
        // Boot and package-replaced are checked the same way, each from an empty alarm list.
        for (String broadcast : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            alarms.cancelAll(); // a reboot or an update clears them
            assertNull(alarmFor(AlarmReceiver.class));
            ctx.sendBroadcast(new Intent(broadcast).setPackage(ctx.getPackageName()));
            idle();
            // Boot queues BootWork and an update queues UpgradeWork; each is looked up with its
            // class name as the tag.
            Class<?> work = broadcast.equals(Intent.ACTION_BOOT_COMPLETED) ? BootWork.class : UpgradeWork.class;
            WorkManager workManager = WorkManager.getInstance(ctx);
            // The work runs on WorkManager's background thread, so this polls up to 250 times with
            // 20 ms sleeps, about 5 s, and stops as soon as the newest WorkInfo for the tag has
            // SUCCEEDED.
            for (int i = 0; i < 250 && !succeeded(workManager.getWorkInfosByTag(work.getName()).get()); i++) {
                Thread.sleep(20);
                idle(); // WorkManager reports on the main thread
            }
            assertTrue(work.getSimpleName() + " did not run", succeeded(workManager.getWorkInfosByTag(work.getName()).get()));
            assertNotNull(broadcast, alarmFor(AlarmReceiver.class));
            assertNotNull(broadcast, alarmFor(AlarmReceiverPill.class));
        }
        // the home screen's start-up sets them as well, 3.2 s after it opens
        alarms.cancelAll();
        startHome();
        // Nothing is set right after the screen opens, so the alarms below come from the delayed
        // step and not from the screen's creation.
        assertNull(alarmFor(AlarmReceiver.class));
        ShadowLooper.idleMainLooper(3200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(alarmFor(AlarmReceiver.class));
        assertNotNull(alarmFor(AlarmReceiverPill.class));
    }

    @Test
    public void widgetShowsTheDaysToTheNextPeriodAndOpensTheApp() {
        setupDone(20); // 28-day cycle: 8 days left
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        // Adds a PeriodWidget of the small layout; afterwards the widget update must be pending as
        // job 2003 for WidgetUpdateService.
        int widgetId = shadowOf(manager).createWidget(PeriodWidget.class, R.layout.small_widget);
        JobScheduler jobs = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(WidgetUpdateService.class.getName(), jobs.getPendingJob(2003).getService().getClassName());
        // Runs the update job directly.
        Robolectric.buildService(WidgetUpdateService.class).create().get().onHandleWork(new Intent());

        View widget = shadowOf(manager).getViewFor(widgetId);
        // Day 20 of a 28-day cycle leaves 28 - 20 = 8 days.
        assertEquals("8", ((TextView) widget.findViewById(R.id.days_number)).getText().toString());
        assertEquals("days left", ((TextView) widget.findViewById(R.id.days_label)).getText().toString());
        // The widget also sets a repeating alarm every 86400000 ms, one day.
        assertEquals(86400000L, alarmFor(PeriodWidget.class).interval);
        // Tapping the widget opens StartActivity.
        widget.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachReminderKindIsSetForItsOwnDayAndFiresWithItsOwnText() {
        setupDone(2); // ovulation in 12 days, fertile days from 7 days on, next period in 26 days
        NotificationSettings settings = PeriodUtils.loadNotificationSettings(ctx);
        // All four reminder kinds are on.
        settings.periodReminderEnabled = settings.fertileReminderEnabled = true;
        settings.ovulationReminderEnabled = settings.lateReminderEnabled = true;
        // the editor keeps each kind's day switches and time in these fields
        settings.fertileAlertSoundEnabled = true; // period: 2 days before
        settings.periodAlertEnabled = true; // fertile: 1 day before
        settings.lateAlertVibrateEnabled = true; // ovulation: 3 days before
        settings.ovulationAlertEnabled = true; // late: 1 day after
        // The expected rows below show which kind each hour and minute field serves.
        settings.periodHour = 8;
        settings.lateHour = 9;
        settings.lateMinute = 15;
        settings.ovulationHour = 10;
        settings.reminderMinute = 30;
        settings.fertileHour = 20;
        settings.fertileMinute = 45;
        assertTrue(PeriodUtils.saveNotificationSettings(ctx, settings));

        // Each row is alarm id, days from today, hour, minute. With the period in 26 days: 2 days
        // before is 24; fertile days in 7, 1 before is 6; ovulation in 12, 3 before is 9; late 1
        // day after the period is 27.
        int[][] expected = {{12, 24, 8, 0}, {21, 6, 9, 15}, {33, 9, 10, 30}, {41, 27, 20, 45}};
        // Texts in the same order as the rows.
        String[] texts = {"2 days until your period", "1 day until your fertile days", "3 days until ovulation", "Your period is late by 1 day"};
        // Exactly four alarms are pending after the save, one per kind.
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        for (int i = 0; i < 4; i++) {
            int id = expected[i][0];
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, expected[i][1]);
            at.set(Calendar.HOUR_OF_DAY, expected[i][2]);
            at.set(Calendar.MINUTE, expected[i][3]);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            Intent intent = null;
            for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                Intent saved = shadowOf(alarm.operation).getSavedIntent();
                // Alarms are matched by their period_alarm_id_key extra, read as 0 when absent.
                if (saved.getIntExtra("period_alarm_id_key", 0) == id) {
                    assertEquals("alarm " + id, at.getTimeInMillis(), alarm.triggerAtTime);
                    intent = saved;
                }
            }
            assertNotNull("no alarm " + id, intent);
            AlarmReceiverService service = Robolectric.buildService(AlarmReceiverService.class).create().get();
            service.onHandleWork(intent); // before its day: dropped
            assertNull(shadowOf(notifications()).getNotification(id));
            // A copy carrying period_alarm_time_key set to now is posted, under the same id as the
            // alarm.
            service.onHandleWork(new Intent(intent).putExtra("period_alarm_time_key", System.currentTimeMillis()));
            Notification shown = shadowOf(notifications()).getNotification(id);
            assertEquals(texts[i], shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void pillCardCountsPatchWeeksAndRingFreeDays() {
        setupDone(10);
        // Ten days is one full week plus 3, so patch 2 on its day 4; the next change is at day 14,
        // 14 - 10 = 4 days on.
        storeMethod(2, 10); // patch put on 10 days ago: week 2, day 4
        HomeActivity home = startHome();
        PillCardFragment card = (PillCardFragment) homeCard(home, "PillCardFragment");
        View view = card.getView();
        assertEquals("Day 4", ((TextView) view.findViewById(R.id.patch_status)).getText().toString());
        assertEquals("Replace the patch in 4 days", ((TextView) view.findViewById(R.id.patch_text)).getText().toString());
        assertEquals("Patch 2 of 3", ((TextView) view.findViewById(R.id.patch_order)).getText().toString());

        // 23 - 21 = 2 full break days, so today is the third, shown as X; the new ring goes in at
        // day 28, 28 - 23 = 5 days on.
        storeMethod(3, 23); // ring inserted 23 days ago: 21 days in, the third of 7 ring-free days
        // refresh(null) redraws from the newly stored method without starting home again.
        card.refresh(null);
        assertEquals("X", ((TextView) view.findViewById(R.id.ring_status)).getText().toString());
        assertEquals("Insert a new ring in 5 days", ((TextView) view.findViewById(R.id.ring_text)).getText().toString());
        // During the break the order line shows the ring-free days label.
        assertEquals(ctx.getString(R.string.pill_brak_days), ((TextView) view.findViewById(R.id.ring_order)).getText().toString());
    }

    @Test
    public void widgetCountsLateDaysTodayAndShowsAQuestionMarkBeforeSetup() {
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        int widgetId = shadowOf(manager).createWidget(PeriodWidget.class, R.layout.small_widget);
        // Paired by index with daysAgo: -1 skips setup and shows ?; 30 and 29 days into a 28-day
        // cycle are 2 and 1 days late, with the singular label for 1; 28 days is the expected day,
        // shown as today.
        String[] expected = {"?|", "2|days late", "1|day late", "0|today"};
        int[] daysAgo = {-1, 30, 29, 28};
        for (int i = 0; i < expected.length; i++) {
            // Cleared each round, so the update reads the cycle saved in that round, or none in
            // the first.
            CycleCalendar.instance = null;
            if (daysAgo[i] >= 0) {
                setupDone(daysAgo[i]);
            }
            Robolectric.buildService(WidgetUpdateService.class).create().get().onHandleWork(new Intent());
            View widget = shadowOf(manager).getViewFor(widgetId);
            assertEquals(expected[i], ((TextView) widget.findViewById(R.id.days_number)).getText() + "|"
                    + ((TextView) widget.findViewById(R.id.days_label)).getText());
        }
    }

    /** A birth-control method (1 pill, 2 patch, 3 ring) started daysAgo days ago, as the wizard stores it. */
    private static void storeMethod(int contraception, int daysAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        MiteVikData data = new MiteVikData();
        data.active = true;
        data.contraception = contraception;
        // Packs the date as year * 10000 + month * 100 + day with the zero-based Calendar.MONTH,
        // so March is stored as 02.
        data.startDate = start.get(Calendar.YEAR) * 10000 + start.get(Calendar.MONTH) * 100 + start.get(Calendar.DAY_OF_MONTH);
        data.saveToPreferences(true);
    }

    private static boolean succeeded(List<WorkInfo> infos) {
        // Only the newest WorkInfo for the tag counts; an empty list is not success.
        return !infos.isEmpty() && infos.get(infos.size() - 1).getState() == WorkInfo.State.SUCCEEDED;
    }

    /** Setup done on an earlier run: the default 28-day cycle (luteal 14), started daysAgo days ago. */
    private void setupDone(int daysAgo) {
        // Clears the static instance before getInstance, so getInstance does not return a calendar
        // from an earlier call.
        CycleCalendar.instance = null;
        CycleCalendar cycle = startedDaysAgo(CycleCalendar.getInstance(ctx), daysAgo);
        cycle.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
    }

    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static Fragment homeCard(HomeActivity home, String tag) {
        // Home cards are child fragments of the first pager tab.
        Fragment card = home.pagerAdapter.getFragment(home.viewPager, 0).getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, card);
        return card;
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        // Pill id 0 matches any alarm for the receiver.
        return alarmFor(receiver, 0);
    }

    /** The pending alarm that goes to the given receiver (with that pill alarm id unless 0), or null. */
    private ScheduledAlarm alarmFor(Class<?> receiver, int pillId) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent has no component are skipped; a nonzero pillId must also equal
            // the pill_alarm_id_key extra.
            if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())
                    && (pillId == 0 || intent.getIntExtra("pill_alarm_id_key", 0) == pillId)) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm; its receiver must hand the intent to the service's job. */
    private Intent fire(ScheduledAlarm alarm, Class<?> service, int jobId) {
        // Firing only delivers the broadcast. The receiver must queue the job rather than post the
        // notification, so the caller passes the returned intent to the service's onHandleWork.
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        JobScheduler jobs = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull("the receiver queued no job", jobs.getPendingJob(jobId));
        assertEquals(service.getName(), jobs.getPendingJob(jobId).getService().getClassName());
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private NotificationManager notifications() {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
