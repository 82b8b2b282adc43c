package app.period.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        try {
            WorkManager.initialize(ctx, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
        }
    }

    /** Setup done: a 28-day cycle that started daysAgo days ago. */
    private CycleCalendar setupDone(int daysAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        CycleCalendar.instance = null;
        CycleCalendar cycle = CycleCalendar.getInstance(ctx);
        cycle.startYear = start.get(Calendar.YEAR);
        cycle.startMonth = start.get(Calendar.MONTH);
        cycle.startDay = start.get(Calendar.DAY_OF_MONTH);
        cycle.cycleLength = 28;
        cycle.periodLength = 5;
        cycle.lutealLength = 14;
        cycle.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
        return cycle;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the activity finishes (background tasks report on it). */
    private static void idleUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home;
    }

    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    private static void returnResult(Activity home, Intent started, Activity finished) {
        shadowOf(home).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void periodStartedMovesThePredictedNextPeriod() throws Exception {
        // 20 days into a 28-day cycle: luteal phase, the cycle card offers "period started"
        CycleCalendar cycle = setupDone(20);
        Calendar predictedBefore = cycle.shiftedCalendar();
        HomeActivity home = startHome().get();
        final CycleInfoCardFragment card = (CycleInfoCardFragment) homeCard(home, "PeriodCardFragment");
        final String periodStarted = ctx.getString(R.string.period_started_button);
        idleUntil(() -> card.getView() != null && periodStarted.contentEquals(
                ((TextView) card.getView().findViewById(R.id.card_action_button)).getText()));
        TextView action = card.getView().findViewById(R.id.card_action_button);
        assertEquals(periodStarted, action.getText().toString());
        action.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("PeriodStartedFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        dialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(dialog);
        assertTrue(dialog.isFinishing());

        // the editor's default day is today: the cycle now starts today and the next period moves
        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        Calendar today = Calendar.getInstance();
        assertTrue(PeriodUtils.isSameDay(today, stored.startCalendar()));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, stored.cycleLength);
        assertTrue(PeriodUtils.isSameDay(expected, stored.shiftedCalendar()));
        assertFalse(PeriodUtils.isSameDay(predictedBefore, stored.shiftedCalendar()));
    }

    @Test
    public void cycleLengthFromItsDialogIsStoredAndShownOnTheSettingsCard() throws Exception {
        setupDone(10);
        ActivityController<HomeActivity> homeController = startHome();
        HomeActivity home = homeController.get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        View row = home.getWindow().getDecorView().findViewWithTag("CycleLengthSettingsFragment");
        assertNotNull("cycle length row", row);
        row.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("CycleLengthSettingsFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        CycleLengthFragment editor = (CycleLengthFragment) dialog.currentFragment;
        editor.cycleWheel.setCurrentItem(32 - 10);
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertTrue(dialog.isFinishing());

        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        assertEquals(32, stored.cycleLength);

        returnResult(home, started, dialog);
        View rowAfter = home.getWindow().getDecorView().findViewWithTag("CycleLengthSettingsFragment");
        assertEquals("32", ((TextView) rowAfter.findViewById(R.id.value)).getText().toString());
    }

    private static androidx.fragment.app.Fragment homeCard(HomeActivity home, String tag) {
        androidx.fragment.app.Fragment cards = home.pagerAdapter.getFragment(home.viewPager, 0);
        androidx.fragment.app.Fragment card = cards.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, card);
        return card;
    }

    /** Waits for background loaders/tasks: idles the main looper until the condition holds. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private static app.billing.PeriodDbHelper db() {
        return new app.billing.PeriodDbHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void temperatureIsSavedForTheDayAndOutOfRangeIsRefused() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        TemperatureCardFragment card = (TemperatureCardFragment) homeCard(home, "TemperatureCardFragment");
        card.todayTemperature.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("EnterTempFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        TemperatureFragment editor = (TemperatureFragment) dialog.currentFragment;
        editor.temperatureInput.setText("45.2");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertFalse(dialog.isFinishing());
        assertEquals(ctx.getString(R.string.basal_temperature_out_of_range), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        editor.temperatureInput.setText("36.65");
        dialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(dialog);
        assertTrue(dialog.isFinishing());
        Calendar today = Calendar.getInstance();
        com.zenrelix.period.utils.DayRecord record = db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertNotNull(record);
        assertEquals(36.65, record.temperature, 0.001);

        returnResult(home, started, dialog);
        idleUntil(() -> "36.65°".contentEquals(card.todayTemperature.getText()));
        assertEquals("36.65°", card.todayTemperature.getText().toString());
    }

    @Test
    public void symptomsAndNoteSavedForADayReloadForThatDay() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        final CycleActionsFragment card = (CycleActionsFragment) homeCard(home, "SymptomsCardFragment");
        idleUntil(() -> card.savedRecord != null);

        card.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        Intent symptomsIntent = nextStarted(home);
        assertEquals("MoreSymptomsFragment", symptomsIntent.getStringExtra("fragment_key"));
        SettingsDialogActivity symptomsDialog = Robolectric.buildActivity(SettingsDialogActivity.class, symptomsIntent).setup().get();
        final SymptomsCardFragment symptoms = (SymptomsCardFragment) symptomsDialog.currentFragment;
        idleUntil(() -> symptoms.cardPagerAdapter != null);
        SymptomsFragment page0 = (SymptomsFragment) symptoms.cardPagerAdapter.instantiateItem(symptoms.pager, 0);
        page0.pmsButton.performClick();
        symptomsDialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(symptomsDialog);
        assertTrue(symptomsDialog.isFinishing());
        returnResult(home, symptomsIntent, symptomsDialog);
        idleUntil(() -> card.savedRecord != null);

        card.noteButton.performClick();
        idle();
        Intent noteIntent = nextStarted(home);
        assertEquals("EnterNoteFragment", noteIntent.getStringExtra("fragment_key"));
        SettingsDialogActivity noteDialog = Robolectric.buildActivity(SettingsDialogActivity.class, noteIntent).setup().get();
        idle();
        ((NoteFragment) noteDialog.currentFragment).noteEdit.setText("  cramps in the morning ");
        noteDialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(noteDialog);
        assertTrue(noteDialog.isFinishing());

        Calendar today = Calendar.getInstance();
        com.zenrelix.period.utils.DayRecord record = db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertNotNull(record);
        assertEquals(1, record.flags);
        assertEquals("cramps in the morning", record.note);

        // the month view marks the day from its loaded day records: "p" for flags 1, a dot for the note
        home.viewPager.setCurrentItem(1, false);
        idle();
        CalendarFragment calendar = (CalendarFragment) home.pagerAdapter.getFragment(home.viewPager, 1);
        YearFragment year = (YearFragment) calendar.pagerAdapter.instantiateItem(calendar.pager, calendar.pager.getCurrentItem());
        year.getView().findViewWithTag(Integer.valueOf(today.get(Calendar.MONTH))).performClick();
        idle();
        MonthPagerFragment monthPager = (MonthPagerFragment) calendar.getChildFragmentManager().findFragmentByTag("MonthPagerFragment");
        MonthFragment month = (MonthFragment) monthPager.pagerAdapter.instantiateItem(monthPager.pager, monthPager.pager.getCurrentItem());
        final com.zenrelix.period.view.MonthCalendarView monthView = month.getView().findViewById(R.id.month_view);
        idleUntil(() -> monthView.getDailyRecords() != null);
        assertEquals(today.get(Calendar.MONTH), month.month);
        com.zenrelix.period.utils.DayRecord marked = monthView.getDailyRecords().get(today.get(Calendar.DAY_OF_MONTH));
        assertNotNull("today has no day record in the month view", marked);
        assertEquals(1, marked.flags);
        assertEquals("cramps in the morning", marked.note);
    }

    @Test
    public void monthToggleOnTheCalendarOpensTheCurrentMonth() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(1, false);
        idle();
        CalendarFragment calendar = (CalendarFragment) home.pagerAdapter.getFragment(home.viewPager, 1);
        // the labels come from the layout's app:textLeft/textRight, read through StyleableIds' literal ids
        android.view.ViewGroup items = calendar.yearToggle.getToggleSwitchesContainer();
        assertEquals(2, items.getChildCount());
        assertEquals("Year", ((TextView) items.getChildAt(0).findViewById(R.id.text_view)).getText().toString());
        TextView monthLabel = items.getChildAt(1).findViewById(R.id.text_view);
        assertEquals("Month", monthLabel.getText().toString());

        monthLabel.performClick();
        idle();
        assertEquals(1, calendar.yearToggle.getCheckedTogglePosition());
        MonthPagerFragment monthPager = (MonthPagerFragment) calendar.getChildFragmentManager().findFragmentByTag("MonthPagerFragment");
        assertNotNull("the month pager did not open", monthPager);
        MonthFragment month = (MonthFragment) monthPager.pagerAdapter.instantiateItem(monthPager.pager, monthPager.pager.getCurrentItem());
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), month.month);
    }

    @Test
    public void themePickedFromTheThemesButtonIsStoredAndRecreatesHomeInIt() throws Exception {
        setupDone(10);
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        home.pagerAdapter.getFragment(home.viewPager, 0).getView().findViewById(R.id.themes).performClick();
        idle();
        ThemeFragment themes = (ThemeFragment) home.getSupportFragmentManager().findFragmentByTag("ThemeFragment");
        themes.getView().findViewWithTag(Integer.valueOf(3)).performClick();
        idle();
        assertEquals(3, PeriodUtils.getAppThemeIndex());
        HomeActivity recreated = controller.get();
        assertFalse("home was not recreated", recreated == home);
        android.util.TypedValue primary = new android.util.TypedValue();
        recreated.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        android.util.TypedValue teal = new android.util.TypedValue();
        android.content.res.Resources.Theme tealTheme = recreated.getResources().newTheme();
        tealTheme.applyStyle(R.style.TealTheme, true);
        tealTheme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, teal, true);
        assertEquals(teal.data, primary.data);
    }

    @Test
    public void cardSwitchedOffInCardSettingsLeavesTheHomeTab() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        androidx.fragment.app.Fragment cards = home.pagerAdapter.getFragment(home.viewPager, 0);
        homeCard(home, "TemperatureCardFragment");
        homeCard(home, "CardSettingsFragment").getView().findViewById(R.id.more_settings).performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals(com.zenrelix.period.CardSettingsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<com.zenrelix.period.CardSettingsActivity> settingsController =
                Robolectric.buildActivity(com.zenrelix.period.CardSettingsActivity.class, started).setup();
        com.zenrelix.period.CardSettingsActivity settings = settingsController.get();
        idle();
        int position = -1;
        for (int i = 0; i < settings.cardList.size(); i++) {
            if (((com.zenrelix.period.utils.CardDescription) settings.cardList.get(i)).trackerType == app.billing.TrackerType.TEMPERATURE) {
                position = i;
            }
        }
        View temperatureSwitch = settings.listView.findViewWithTag(Integer.valueOf(position));
        assertNotNull("temperature switch", temperatureSwitch);
        assertTrue(((android.widget.CompoundButton) temperatureSwitch).isChecked());
        temperatureSwitch.performClick();
        idle();
        settings.finish();
        idle();

        for (com.zenrelix.period.utils.CardDescription card : PeriodUtils.getCardList()) {
            if (card.trackerType == app.billing.TrackerType.TEMPERATURE) {
                assertFalse(card.selected);
            }
        }
        returnResult(home, started, settings);
        assertEquals(null, cards.getChildFragmentManager().findFragmentByTag("TemperatureCardFragment"));
        assertNotNull(cards.getChildFragmentManager().findFragmentByTag("PeriodCardFragment"));
    }

    @Test
    public void pinSetInItsDialogIsAskedForAtTheNextLaunch() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        androidx.fragment.app.Fragment settingsTab = home.pagerAdapter.getFragment(home.viewPager, 2);
        DataSettingsFragment data = (DataSettingsFragment) settingsTab.getChildFragmentManager().findFragmentByTag("DataSettingsFragment");
        View pinSwitch = data.getView().findViewById(R.id.settings_holder).findViewWithTag(Integer.valueOf(1));
        assertNotNull("PIN switch", pinSwitch);
        pinSwitch.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("PasswordDialogFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        PinSetupFragment editor = (PinSetupFragment) dialog.currentFragment;
        editor.pinField.setText("2580");
        editor.confirmField.setText("2580");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertTrue(dialog.isFinishing());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(ctx, com.zenrelix.period.StartActivity.class);
        Activity start = Robolectric.buildActivity(com.zenrelix.period.StartActivity.class, launcher).setup().get();
        assertEquals(com.zenrelix.period.PinEntryDialog.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void deleteAllDataReturnsTheAppToTheWizard() throws Exception {
        setupDone(10);
        final HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        androidx.fragment.app.Fragment settingsTab = home.pagerAdapter.getFragment(home.viewPager, 2);
        final DataSettingsFragment data = (DataSettingsFragment) settingsTab.getChildFragmentManager().findFragmentByTag("DataSettingsFragment");
        assertNotNull(data);
        View deleteRow = null;
        android.view.ViewGroup body = data.getView().findViewById(R.id.settings_holder);
        for (int i = 0; i < body.getChildCount(); i++) {
            View row = body.getChildAt(i).findViewById(R.id.row);
            TextView title = body.getChildAt(i).findViewById(R.id.decription);
            if (row != null && title != null && ctx.getString(R.string.delete_all_data).contentEquals(title.getText())) {
                deleteRow = row;
            }
        }
        assertNotNull("delete all data row", deleteRow);
        deleteRow.performClick();
        idle();
        MessageDialogFragment confirm = (MessageDialogFragment) data.getChildFragmentManager().findFragmentByTag("todo!");
        assertNotNull(confirm);
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(home::isFinishing);
        assertTrue(home.isFinishing());
        assertEquals(com.zenrelix.period.SetupActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        assertFalse(stored.isPredicted);
        CycleCalendar.instance = null;
        Activity start = Robolectric.buildActivity(com.zenrelix.period.StartActivity.class).setup().get();
        assertEquals(com.zenrelix.period.SetupActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }
}
