/*
 * Drives the app's launch path as a phone would and checks which screen opens. Each test first
 * resets the process statics through newProcess. startFromLauncher builds StartActivity from the
 * launch intent and returns the intent it started. The first test then steps the wizard's five
 * pages, checks the stored cycle and opens home. The other tests store a finished setup first, so
 * StartActivity goes straight to home or to the PIN screen.
 */
package com.zenrelix.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import wizard.BackupLoginFragment;
import wizard.CycleLengthFragment;
import wizard.DateFragment;
import wizard.PeriodLengthFragment;
import wizard.WelcomeFragment;

/**
 * The start flow as on a phone: launcher intent into StartActivity, then the wizard on a first
 * run, home once setup is done, and the PIN screen when a PIN is set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The application of the running test, set before each test; every helper reads started
     * screens and stored data from it.
     */
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps statics across tests in one sandbox, so the cached database,
        // CycleCalendar and WorkManager binding of an earlier test are dropped here.
        newProcess(app);
    }

    @Test
    public void firstLaunchRunsTheWizardAndStoresTheChosenCycle() {
        // With no setup stored, StartActivity finishes itself and points to the wizard.
        Intent wizard = startFromLauncher(launcherIntent());
        assertEquals(SetupActivity.class.getName(), wizard.getComponent().getClassName());
        // setup() runs create, start and resume; idle() then runs the work those posted on the
        // main looper.
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, wizard).setup().get();
        idle();

        // page 0: "I agree" stays disabled until the consent box is ticked
        assertEquals(0, setup.binding.pager.getCurrentItem());
        View iAgree = setup.findViewById(R.id.i_agree_button);
        assertFalse(iAgree.isEnabled());
        WelcomeFragment welcome = (WelcomeFragment) setup.pagerAdapter.fragments.get(0);
        CheckBox consent = welcome.getView().findViewById(R.id.consent_ch);
        consent.performClick();
        assertTrue(iAgree.isEnabled());
        iAgree.performClick();
        idle();
        assertEquals(1, setup.binding.pager.getCurrentItem());

        // page 1: backup login is skipped
        BackupLoginFragment login = (BackupLoginFragment) setup.pagerAdapter.fragments.get(1);
        login.getView().findViewById(R.id.skip_button).performClick();
        idle();
        assertEquals(2, setup.binding.pager.getCurrentItem());

        // page 2: a future date is refused (no way on), then a date ten days back is taken
        DateFragment date = (DateFragment) setup.pagerAdapter.fragments.get(2);
        View next = setup.findViewById(R.id.next_button);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // turnDateWheels maps a year relative to todayYear, so the future-date check runs only
        // when tomorrow is still in the current year, and is skipped on a year's last day.
        if (tomorrow.get(Calendar.YEAR) == date.todayYear) {
            turnDateWheels(date, tomorrow);
            assertEquals(View.GONE, next.getVisibility());
            assertEquals(app.getString(R.string.period_date_invalid), ShadowToast.getTextOfLatestToast());
        }
        // more than 56 days back: warned about
        Calendar farBack = Calendar.getInstance();
        // Sixty days back is past the 56-day limit, so the latest toast must be the far-past
        // warning.
        farBack.add(Calendar.DAY_OF_MONTH, -60);
        turnDateWheels(date, farBack);
        assertEquals(app.getString(R.string.period_date_too_far_in_the_past), ShadowToast.getTextOfLatestToast());
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DAY_OF_MONTH, -10);
        // Ten days back is inside both limits, so the next button shows again.
        turnDateWheels(date, chosen);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle();
        assertEquals(3, setup.binding.pager.getCurrentItem());

        // page 3: cycle length 30
        CycleLengthFragment cycle = (CycleLengthFragment) setup.pagerAdapter.fragments.get(3);
        // Cycle wheel index 0 stands for 10 days, so item 20 selects 30, the value assertStored
        // expects.
        cycle.cycleWheel.setCurrentItem(30 - 10);
        next.performClick();
        idle();
        assertEquals(4, setup.binding.pager.getCurrentItem());

        // page 4: period length 6, then done
        PeriodLengthFragment period = (PeriodLengthFragment) setup.pagerAdapter.fragments.get(4);
        // Period wheel index 0 stands for 1 day, so item 5 selects 6.
        period.periodWheel.setCurrentItem(6 - 1);
        View done = setup.findViewById(R.id.done_button);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        idle();

        // getNextStartedActivity hands out each started intent once; startFromLauncher already
        // took the wizard's, so this is the one the done button started.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(setup.isFinishing());

        // the app's storage holds the wizard's values, in memory and on a fresh load
        assertStored(CycleCalendar.getInstance(app), chosen);
        CycleCalendar loaded = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(app, loaded);
        assertStored(loaded, chosen);

        // home builds and shows its three tabs
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        assertFalse(homeActivity.isFinishing());
        assertNotNull(homeActivity.findViewById(R.id.toolbar));
        assertNotNull(homeActivity.drawerLayout);
        // The pager and the tab layout must both have three entries, and each tab needs a
        // non-empty title.
        assertEquals(3, homeActivity.viewPager.getAdapter().getCount());
        assertEquals(3, homeActivity.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(homeActivity.tabLayout.getTabAt(i).getText().toString().isEmpty());
        }
    }

    @Test
    public void secondLaunchGoesStraightHome() {
        // A predicted cycle in storage is what makes StartActivity skip the wizard.
        finishSetup();

        Intent next = startFromLauncher(launcherIntent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pinScreenRefusesAWrongPinAndOpensHomeWithTheRightOne() {
        finishSetup();
        // commit() writes synchronously, so StartActivity sees the PIN when it is built just
        // after.
        app.getSharedPreferences("pin_lock_data", Context.MODE_PRIVATE).edit()
                .putBoolean("pin_key", true)
                .putString("pin_password_key", "1234")
                .commit();

        // launched from a forum notification, so the launch carries extras
        Intent launch = launcherIntent();
        // The extra is what later makes the home intent carry forum_notifications, so the PIN
        // screen must pass it on.
        launch.putExtra("forum_alarm_id_key", 7);
        Intent pinIntent = startFromLauncher(launch);
        assertEquals(PinEntryDialog.class.getName(), pinIntent.getComponent().getClassName());
        PinEntryDialog pin = Robolectric.buildActivity(PinEntryDialog.class, pinIntent).setup().get();

        // 5678 is not the stored 1234: no screen starts, the keypad locks and the wrong-PIN
        // message shows.
        type(pin, R.id.button5, R.id.button6, R.id.button7, R.id.button8);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(pin.locked);
        assertEquals(app.getString(R.string.pin_wrong), pin.statusMessage.getText().toString());
        // the locked keypad takes no digits
        type(pin, R.id.button1);
        assertEquals("*", pin.pinBoxes[3].getText().toString());
        assertEquals("*", pin.pinBoxes[1].getText().toString());

        // after a moment the keypad is open again and cleared
        long until = SystemClock.uptimeMillis() + 5000;
        while (pin.locked && SystemClock.uptimeMillis() < until) {
            sleep(50);
            idle();
        }
        assertFalse(pin.locked);
        // Unlocking clears the boxes, so the right PIN starts from the first box.
        assertEquals("", pin.pinBoxes[0].getText().toString());

        type(pin, R.id.button1, R.id.button2, R.id.button3, R.id.button4);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("forum_notifications", false));
        assertTrue(pin.isFinishing());
    }

    private Intent launcherIntent() {
        // The intent the package manager gives for launching the app, as a tap on its launcher
        // icon sends it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts StartActivity as the launcher does; returns the screen it opens (it finishes itself). */
    private Intent startFromLauncher(Intent launch) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // StartActivity only routes, so it must finish itself and start exactly the next screen.
        assertTrue(start.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Setup done on an earlier run: stored as the wizard stores it. */
    private void finishSetup() {
        // Loads what is stored (the defaults in a fresh process), marks it predicted and saves it;
        // the save must report success.
        CycleCalendar done = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(app, done);
        done.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(app, done));
    }

    private static void turnDateWheels(DateFragment date, Calendar day) {
        // The current year is item 1 and the year before is item 0.
        date.yearWheel.setCurrentItem(day.get(Calendar.YEAR) - date.todayYear + 1);
        // Calendar.MONTH is zero-based like the month wheel; day wheel index 0 is the 1st.
        date.monthWheel.setCurrentItem(day.get(Calendar.MONTH));
        date.dayWheel.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // Runs the validation the wheels posted, so its toast and button state can be checked
        // right after.
        idle();
    }

    private static void assertStored(CycleCalendar data, Calendar chosen) {
        assertEquals(30, data.cycleLength);
        assertEquals(6, data.periodLength);
        assertEquals(chosen.get(Calendar.YEAR), data.startYear);
        assertEquals(chosen.get(Calendar.MONTH), data.startMonth);
        assertEquals(chosen.get(Calendar.DAY_OF_MONTH), data.startDay);
        assertTrue(data.isPredicted);
    }

    /**
     * The looper is idled after each key, so each digit's work runs before the next press.
     */
    private static void type(PinEntryDialog pin, int... keys) {
        for (int key : keys) {
            pin.findViewById(key).performClick();
            idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it, and the polling loop goes on.
            Thread.currentThread().interrupt();
        }
    }
}
