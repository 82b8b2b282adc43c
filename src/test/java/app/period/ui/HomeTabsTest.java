/*
 * Robolectric tests that drive the home activity's three pager pages as a user would: cards at 0,
 * calendar at 1, settings at 2. Each test checks both what is stored and what is shown. A test
 * stores a predicted 28-day cycle through setupDone, builds HomeActivity, taps a view and takes
 * the Intent home started from nextStarted. It then builds the activity that Intent names, usually
 * SettingsDialogActivity, edits the editor fragment's fields and taps OK. Results are read back
 * through PeriodUtils' master data or a new PeriodDbHelper, and returnResult hands the dialog's
 * outcome to home so the refreshed view can be asserted.
 */
package app.period.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import java.util.concurrent.TimeUnit;

/**
 * Runs on the Robolectric runner, so activities, views, the main looper and the application
 * context work without a device; the tests idle or poll after each tap so that work queued on the
 * main looper has run before they assert.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * The application context, assigned before every test and used for strings, the database
     * helper and the stored cycle data.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // ctx is assigned first because newProcess is handed it on the next line.
        ctx = RuntimeEnvironment.getApplication();
        newProcess(ctx);
    }

    /** Setup done: a 28-day cycle that started daysAgo days ago. */
    private CycleCalendar setupDone(int daysAgo) {
        // startedDaysAgo sets the start date; the lengths below then place the next period 28 -
        // daysAgo days ahead, e.g. 8 days for daysAgo 20, and 2 days overdue for daysAgo 30 as the
        // late-cycle test asserts.
        CycleCalendar cycle = startedDaysAgo(CycleCalendar.getInstance(ctx), daysAgo);
        // With cycle 28 and luteal 14, ovulation falls 14 days after the start, which the
        // ovulation test counts against; isPredicted true is the flag the delete-all test later
        // expects to be cleared.
        cycle.cycleLength = 28;
        cycle.periodLength = 5;
        cycle.lutealLength = 14;
        cycle.isPredicted = true;
        // The save must report success, or every later check would run against a cycle that was
        // never stored.
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
        return cycle;
    }

    private ActivityController<HomeActivity> startHome() {
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // what home queued while starting, so its cards exist before callers look them up by tag.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home;
    }

    @Test
    public void periodStartedMovesThePredictedNextPeriod() throws Exception {
        // 20 days into a 28-day cycle: luteal phase, the cycle card offers "period started"
        CycleCalendar cycle = setupDone(20);
        // Taken before the tap so the last assertion can prove the next-period date moved.
        Calendar predictedBefore = cycle.shiftedCalendar();
        HomeActivity home = startHome().get();
        // The period card is the CycleInfoCardFragment registered under the tag PeriodCardFragment
        // on the cards page.
        final CycleInfoCardFragment card = (CycleInfoCardFragment) homeCard(home, "PeriodCardFragment");
        final String periodStarted = ctx.getString(R.string.period_started_button);
        // The action button's text is set after the card is shown, so the test polls until its
        // view exists and the text reads period started.
        idleUntil(() -> card.getView() != null && periodStarted.contentEquals(
                ((TextView) card.getView().findViewById(R.id.card_action_button)).getText()));
        TextView action = card.getView().findViewById(R.id.card_action_button);
        assertEquals(periodStarted, action.getText().toString());
        action.performClick();
        idle();
        // Robolectric records started activities instead of launching them, so the Intent is taken
        // here and its fragment_key names the editor the dialog will host.
        Intent started = nextStarted(home);
        assertEquals("PeriodStartedFragment", started.getStringExtra("fragment_key"));

        // The dialog is built from that same Intent, which is how every editor in these tests is
        // opened.
        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        dialog.findViewById(R.id.ok_button).performClick();
        // idleUntilFinished waits for the save to complete and the dialog to finish before stored
        // data is read.
        idleUntilFinished(dialog);
        assertTrue(dialog.isFinishing());

        // the editor's default day is today: the cycle now starts today and the next period moves
        CycleCalendar stored = new CycleCalendar();
        // A new CycleCalendar is filled from storage, so the checks below see what was saved
        // rather than any cycle held in memory.
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        Calendar today = Calendar.getInstance();
        assertTrue(PeriodUtils.isSameDay(today, stored.startCalendar()));
        // Expected next period = today + stored cycleLength: with 28 that is 28 days ahead, while
        // before the tap it lay 8 days ahead (28 - 20), so the last assertion must also hold.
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
        // Page 2 is the settings page; passing false skips the smooth scroll so one idle is enough
        // for the page to be attached.
        home.viewPager.setCurrentItem(2, false);
        idle();
        // Settings rows carry their editor's fragment key as a view tag, and the Intent the row
        // starts carries the same key as fragment_key.
        View row = home.getWindow().getDecorView().findViewWithTag("CycleLengthSettingsFragment");
        assertNotNull("cycle length row", row);
        row.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("CycleLengthSettingsFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        CycleLengthFragment editor = (CycleLengthFragment) dialog.currentFragment;
        // The cycle wheel's first item stands for 10, so index 22 (32 - 10) selects 32, the length
        // asserted once the dialog is saved.
        editor.cycleWheel.setCurrentItem(32 - 10);
        dialog.findViewById(R.id.ok_button).performClick();
        // A single idle is enough here for the OK tap to leave the dialog finishing.
        idle();
        assertTrue(dialog.isFinishing());

        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        assertEquals(32, stored.cycleLength);

        // returnResult gives home the dialog's result for the Intent home started; only after that
        // is the row on the settings card expected to read 32.
        returnResult(home, started, dialog);
        View rowAfter = home.getWindow().getDecorView().findViewWithTag("CycleLengthSettingsFragment");
        assertEquals("32", ((TextView) rowAfter.findViewById(R.id.value)).getText().toString());
    }

    /**
     * Looks up a card on the cards page: the pager's fragment at position 0 hosts each card as a
     * child fragment under its tag.
     */
    private static androidx.fragment.app.Fragment homeCard(HomeActivity home, String tag) {
        androidx.fragment.app.Fragment cards = home.pagerAdapter.getFragment(home.viewPager, 0);
        androidx.fragment.app.Fragment card = cards.getChildFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as message when the card is absent, so callers can cast the result
        // without a null check.
        assertNotNull(tag, card);
        return card;
    }

    /**
     * Each call builds a new helper over the application context; callers use it for a single
     * query, insert or averages update.
     */
    private static app.billing.PeriodDbHelper db() {
        return new app.billing.PeriodDbHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void temperatureIsSavedForTheDayOutOfRangeIsRefusedAndAnEmptyEntryClearsIt() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        // todayTemperature is both the card's reading for today and the view whose tap opens the
        // temperature editor.
        TemperatureCardFragment card = (TemperatureCardFragment) homeCard(home, "TemperatureCardFragment");
        card.todayTemperature.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("EnterTempFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        TemperatureFragment editor = (TemperatureFragment) dialog.currentFragment;
        // 45.2 is refused: the dialog does not finish and the latest toast is the out-of-range
        // message, so a valid reading must replace it before OK closes the dialog.
        editor.temperatureInput.setText("45.2");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertFalse(dialog.isFinishing());
        assertEquals(ctx.getString(R.string.basal_temperature_out_of_range), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // 36.65 is accepted, the dialog closes and today's day record holds the reading, compared
        // within 0.001 because it is a double.
        editor.temperatureInput.setText("36.65");
        dialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(dialog);
        assertTrue(dialog.isFinishing());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed unchanged, the same way every day-record
        // lookup in these tests is made.
        com.zenrelix.period.utils.DayRecord record = db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertNotNull(record);
        assertEquals(36.65, record.temperature, 0.001);

        returnResult(home, started, dialog);
        // The card shows the reading only after home gets the result, so the test polls until it
        // reads 36.65 followed by a degree sign.
        idleUntil(() -> "36.65°".contentEquals(card.todayTemperature.getText()));
        assertEquals("36.65°", card.todayTemperature.getText().toString());

        // an emptied entry clears the stored reading, and the card asks for one again
        card.todayTemperature.performClick();
        idle();
        Intent again = nextStarted(home);
        // A second dialog is built from the second Intent, since the first one has finished.
        SettingsDialogActivity clear = Robolectric.buildActivity(SettingsDialogActivity.class, again).setup().get();
        idle();
        ((TemperatureFragment) clear.currentFragment).temperatureInput.setText("");
        clear.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(clear);
        // Saving an emptied entry keeps today's record but sets its temperature to -1, the value
        // read back when no reading is stored.
        assertEquals(-1, db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).temperature, 0.001);
        returnResult(home, again, clear);
        // With no reading the card shows the set-temperature prompt followed by the same degree
        // sign as a reading.
        String prompt = ctx.getString(R.string.set_temperature) + "°";
        idleUntil(() -> prompt.contentEquals(card.todayTemperature.getText()));
        assertEquals(prompt, card.todayTemperature.getText().toString());
    }

    @Test
    public void symptomsAndNoteSavedForADayReloadForThatDay() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        final CycleActionsFragment card = (CycleActionsFragment) homeCard(home, "SymptomsCardFragment");
        // Polling on savedRecord waits until the card has loaded today's record before its buttons
        // or dialogs are used.
        idleUntil(() -> card.savedRecord != null);

        // The symptoms card's settings button opens the full day editor under the key
        // MoreSymptomsFragment.
        card.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        Intent symptomsIntent = nextStarted(home);
        assertEquals("MoreSymptomsFragment", symptomsIntent.getStringExtra("fragment_key"));
        SettingsDialogActivity symptomsDialog = Robolectric.buildActivity(SettingsDialogActivity.class, symptomsIntent).setup().get();
        final SymptomsCardFragment symptoms = (SymptomsCardFragment) symptomsDialog.currentFragment;
        // The editor's pager adapter is created after the dialog starts, so the test waits for it;
        // instantiateItem for position 0 hands back the marks page holding the PMS button.
        idleUntil(() -> symptoms.cardPagerAdapter != null);
        SymptomsFragment page0 = (SymptomsFragment) symptoms.cardPagerAdapter.instantiateItem(symptoms.pager, 0);
        // The PMS tap and the OK tap follow with no idle between them, and the save still carries
        // pms 1, as the record check below shows.
        page0.pmsButton.performClick();
        symptomsDialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(symptomsDialog);
        assertTrue(symptomsDialog.isFinishing());
        returnResult(home, symptomsIntent, symptomsDialog);
        // After the result is handed back the card reloads today's record, so the test waits for
        // it again before opening the note editor.
        idleUntil(() -> card.savedRecord != null);

        card.noteButton.performClick();
        idle();
        Intent noteIntent = nextStarted(home);
        assertEquals("EnterNoteFragment", noteIntent.getStringExtra("fragment_key"));
        SettingsDialogActivity noteDialog = Robolectric.buildActivity(SettingsDialogActivity.class, noteIntent).setup().get();
        idle();
        ((NoteFragment) noteDialog.currentFragment).noteEdit.setText("  cramps in the morning ");
        // The note was entered with leading and trailing spaces; the stored note asserted below is
        // the trimmed text.
        noteDialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(noteDialog);
        assertTrue(noteDialog.isFinishing());

        Calendar today = Calendar.getInstance();
        com.zenrelix.period.utils.DayRecord record = db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertNotNull(record);
        assertEquals(1, record.pms);
        assertEquals("cramps in the morning", record.note);

        // the month view marks the day from its loaded day records: "p" for pms 1, a dot for the note
        home.viewPager.setCurrentItem(1, false);
        idle();
        // Page 1 is the calendar; its year pager's current page holds one view per month tagged
        // with the zero-based month number, and tapping the current month adds the
        // MonthPagerFragment under the calendar fragment.
        CalendarFragment calendar = (CalendarFragment) home.pagerAdapter.getFragment(home.viewPager, 1);
        YearFragment year = (YearFragment) calendar.pagerAdapter.instantiateItem(calendar.pager, calendar.pager.getCurrentItem());
        year.getView().findViewWithTag(Integer.valueOf(today.get(Calendar.MONTH))).performClick();
        idle();
        MonthPagerFragment monthPager = (MonthPagerFragment) calendar.getChildFragmentManager().findFragmentByTag("MonthPagerFragment");
        MonthFragment month = (MonthFragment) monthPager.pagerAdapter.instantiateItem(monthPager.pager, monthPager.pager.getCurrentItem());
        final com.zenrelix.period.view.MonthCalendarView monthView = month.getView().findViewById(R.id.month_view);
        // getDailyRecords stays null until the month's records are loaded; it is then indexed by
        // day of month, so today's entry is looked up by DAY_OF_MONTH.
        idleUntil(() -> monthView.getDailyRecords() != null);
        assertEquals(today.get(Calendar.MONTH), month.month);
        com.zenrelix.period.utils.DayRecord marked = monthView.getDailyRecords().get(today.get(Calendar.DAY_OF_MONTH));
        assertNotNull("today has no day record in the month view", marked);
        assertEquals(1, marked.pms);
        assertEquals("cramps in the morning", marked.note);
    }

    @Test
    public void dayEditorTabsSaveIntercourseHeadacheSymptomAndMoodAndShowThemCheckedAgain() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        // Opens the day editor from the symptoms card and takes page 0, the marks page with the
        // intercourse and headache buttons.
        SettingsDialogActivity dialog = openDayEditor(home);
        SymptomsFragment marks = (SymptomsFragment) dayEditorPage(dialog, 0);
        // The intercourse button opens a popup window with protected and unprotected choices; the
        // shadow application's latest popup is that window, and choosing protected stores
        // intercourse 2, while unprotected stores 1 as the toggle test asserts.
        marks.intercourseButton.performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.protected_intercourse).performClick();
        marks.headacheButton.performClick();
        // Item 3 of the symptoms grid and item 5 of the moods grid are tapped; each item stands
        // for one bit, so the stored masks are exactly symptomFlags[3] and bitFlags[5].
        dayEditorList(dialog, 1).getChildAt(3).performClick();
        dayEditorList(dialog, 2).getChildAt(5).performClick();
        saveAndReturn(home, dialog);
        assertEquals(PeriodUtils.symptomFlags[3], todayRecord().symptoms);
        assertEquals(PeriodUtils.bitFlags[5], todayRecord().moods);
        assertEquals(2, todayRecord().intercourse);
        assertEquals(1, todayRecord().headache);

        // The reopened editor must show the saved state: protected intercourse shown and checked,
        // headache checked, symptom 3 checked while symptom 2 stays clear, and mood 5 checked.
        dialog = openDayEditor(home);
        marks = (SymptomsFragment) dayEditorPage(dialog, 0);
        assertTrue(marks.intercourseProtectedButton.isShown() && marks.intercourseProtectedButton.isChecked());
        assertTrue(marks.headacheButton.isChecked());
        androidx.recyclerview.widget.RecyclerView symptoms = dayEditorList(dialog, 1);
        assertTrue(((android.widget.CheckBox) symptoms.getChildAt(3).findViewById(R.id.image_check)).isChecked());
        assertFalse(((android.widget.CheckBox) symptoms.getChildAt(2).findViewById(R.id.image_check)).isChecked());
        assertTrue(((android.widget.CheckBox) dayEditorList(dialog, 2).getChildAt(5).findViewById(R.id.image_check)).isChecked());
        // Tapping symptom 3 again clears its bit, so the stored symptoms mask drops to 0 while the
        // moods mask keeps bit 5.
        symptoms.getChildAt(3).performClick();
        saveAndReturn(home, dialog);
        assertEquals(0, todayRecord().symptoms);
        assertEquals(PeriodUtils.bitFlags[5], todayRecord().moods);
    }

    /** The day editor opened from the home symptoms card's settings button. */
    private static SettingsDialogActivity openDayEditor(HomeActivity home) throws InterruptedException {
        // The settings button is found through the card's view, the same route the symptoms test
        // takes by hand.
        homeCard(home, "SymptomsCardFragment").getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        SettingsDialogActivity dialog = openDialog(home, "MoreSymptomsFragment");
        final SymptomsCardFragment editor = (SymptomsCardFragment) dialog.currentFragment;
        // Waits for the editor's pager adapter, which dayEditorPage and dayEditorList need before
        // they can reach a page.
        idleUntil(() -> editor.cardPagerAdapter != null);
        return dialog;
    }

    /** The day editor's tab: marks (0), symptoms (1) or moods (2). */
    private static Fragment dayEditorPage(SettingsDialogActivity dialog, int tab) {
        SymptomsCardFragment editor = (SymptomsCardFragment) dialog.currentFragment;
        // instantiateItem hands back the fragment for the given position, which callers cast to
        // the page class they expect.
        return (Fragment) editor.cardPagerAdapter.instantiateItem(editor.pager, tab);
    }

    /** The checkbox grid of the day editor's symptoms (1) or moods (2) tab. */
    private static androidx.recyclerview.widget.RecyclerView dayEditorList(SettingsDialogActivity dialog, int tab) {
        // Items are reached by child index, so index i is the i-th child view of the grid, which
        // the tests tap or read the image_check checkbox from.
        return dayEditorPage(dialog, tab).getView().findViewById(R.id.list);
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

        // Tapping the Month label checks toggle position 1 and adds the MonthPagerFragment, whose
        // current page must be the current month as Calendar reports it.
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
        // The themes button lives in the view of the cards page's fragment; its tap adds
        // ThemeFragment to the home activity's own fragment manager.
        home.pagerAdapter.getFragment(home.viewPager, 0).getView().findViewById(R.id.themes).performClick();
        idle();
        ThemeFragment themes = (ThemeFragment) home.getSupportFragmentManager().findFragmentByTag("ThemeFragment");
        // Theme choices are tagged by index; tapping index 3 makes getAppThemeIndex return 3.
        themes.getView().findViewWithTag(Integer.valueOf(3)).performClick();
        idle();
        assertEquals(3, PeriodUtils.getAppThemeIndex());
        // The controller now returns a different HomeActivity object, which proves the theme
        // change recreated home.
        HomeActivity recreated = controller.get();
        assertFalse("home was not recreated", recreated == home);
        // colorPrimary resolved from the recreated activity's theme must equal colorPrimary from a
        // fresh theme with TealTheme applied, tying index 3 to that style.
        android.util.TypedValue primary = new android.util.TypedValue();
        recreated.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        android.util.TypedValue teal = new android.util.TypedValue();
        android.content.res.Resources.Theme tealTheme = recreated.getResources().newTheme();
        tealTheme.applyStyle(R.style.TealTheme, true);
        tealTheme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, teal, true);
        assertEquals(teal.data, primary.data);
    }

    @Test
    public void cardsReorderedAndSwitchedOffInCardSettingsShowSoOnTheHomeTab() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        // The cards fragment is kept to inspect its card holder later; looking up the temperature
        // card here asserts it is present before it is switched off.
        androidx.fragment.app.Fragment cards = home.pagerAdapter.getFragment(home.viewPager, 0);
        homeCard(home, "TemperatureCardFragment");
        // More settings starts CardSettingsActivity itself rather than a settings dialog, so the
        // component class is checked instead of fragment_key.
        homeCard(home, "CardSettingsFragment").getView().findViewById(R.id.more_settings).performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals(com.zenrelix.period.CardSettingsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<com.zenrelix.period.CardSettingsActivity> settingsController =
                Robolectric.buildActivity(com.zenrelix.period.CardSettingsActivity.class, started).setup();
        com.zenrelix.period.CardSettingsActivity settings = settingsController.get();
        idle();
        // the second row (ovulation, with its switch) held a second by touch, dragged onto the first
        // (cycle) and let go there swaps them
        assertEquals(app.billing.TrackerType.PERIOD, ((com.zenrelix.period.utils.CardDescription) settings.cardList.get(0)).trackerType);
        assertEquals(app.billing.TrackerType.OVULATION, ((com.zenrelix.period.utils.CardDescription) settings.cardList.get(1)).trackerType);
        android.widget.ListView rows = settings.listView;
        // The list is measured and laid out at 480 by 2000 pixels by hand so that its rows have
        // real tops and heights for the touch coordinates below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        // The vertical centres of rows 1 and 0 serve as the drag start and drop points.
        float secondY = rows.getChildAt(1).getTop() + rows.getChildAt(1).getHeight() / 2f;
        float firstY = rows.getChildAt(0).getTop() + rows.getChildAt(0).getHeight() / 2f;
        // Down on the second row, then a one-second main looper idle so the press counts as held,
        // then a move to the first row's centre at 1000 ms and an up there at 1100 ms; x stays at
        // 10 throughout.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, secondY, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, firstY, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, firstY, 0));
        assertEquals(app.billing.TrackerType.OVULATION, ((com.zenrelix.period.utils.CardDescription) settings.cardList.get(0)).trackerType);
        // Finds the temperature card's position after the swap; the switches in the list are
        // tagged with their row position, so that number locates its switch.
        int position = -1;
        for (int i = 0; i < settings.cardList.size(); i++) {
            if (((com.zenrelix.period.utils.CardDescription) settings.cardList.get(i)).trackerType == app.billing.TrackerType.TEMPERATURE) {
                position = i;
            }
        }
        // The temperature switch must start checked, since the card is shown on home before this
        // test switches it off.
        View temperatureSwitch = settings.listView.findViewWithTag(Integer.valueOf(position));
        assertNotNull("temperature switch", temperatureSwitch);
        assertTrue(((android.widget.CompoundButton) temperatureSwitch).isChecked());
        temperatureSwitch.performClick();
        idle();
        // The settings activity is finished and idled before the stored card list is read and its
        // result is handed back to home.
        settings.finish();
        idle();

        for (com.zenrelix.period.utils.CardDescription card : PeriodUtils.getCardList()) {
            if (card.trackerType == app.billing.TrackerType.TEMPERATURE) {
                assertFalse(card.selected);
            }
        }
        returnResult(home, started, settings);
        // With temperature off, its card fragment is gone, and the card holder's first two
        // children are the ovulation and cycle cards in their swapped order.
        assertEquals(null, cards.getChildFragmentManager().findFragmentByTag("TemperatureCardFragment"));
        android.view.ViewGroup holder = cards.getView().findViewById(R.id.card_holder);
        assertEquals(homeCard(home, "OvulationCardFragment").getView(), holder.getChildAt(0));
        assertEquals(homeCard(home, "PeriodCardFragment").getView(), holder.getChildAt(1));
    }

    @Test
    public void pinSetInItsDialogIsAskedForAtTheNextLaunch() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        androidx.fragment.app.Fragment settingsTab = home.pagerAdapter.getFragment(home.viewPager, 2);
        DataSettingsFragment data = (DataSettingsFragment) settingsTab.getChildFragmentManager().findFragmentByTag("DataSettingsFragment");
        // Rows in the data settings holder are tagged by index; tag 1 is the PIN switch, whose tap
        // starts the PasswordDialogFragment editor.
        View pinSwitch = data.getView().findViewById(R.id.settings_holder).findViewWithTag(Integer.valueOf(1));
        assertNotNull("PIN switch", pinSwitch);
        pinSwitch.performClick();
        idle();
        Intent started = nextStarted(home);
        assertEquals("PasswordDialogFragment", started.getStringExtra("fragment_key"));

        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        PinSetupFragment editor = (PinSetupFragment) dialog.currentFragment;
        // The same four digits go into both fields, so the entry and its confirmation match and OK
        // closes the dialog.
        editor.pinField.setText("2580");
        editor.confirmField.setText("2580");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertTrue(dialog.isFinishing());

        // A launcher Intent for StartActivity, as the system sends when the app is opened; with a
        // PIN stored, the first activity it starts is PinEntryDialog.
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
        // Scans each child of the holder for the one whose title matches the delete-all-data
        // string; its row view, not the title, receives the click.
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
        // The confirmation is a MessageDialogFragment in the data fragment's child manager; its
        // positive button confirms the delete.
        MessageDialogFragment confirm = (MessageDialogFragment) data.getChildFragmentManager().findFragmentByTag("todo!");
        assertNotNull(confirm);
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes home, which the test waits for, and starts SetupActivity.
        idleUntil(home::isFinishing);
        assertTrue(home.isFinishing());
        assertEquals(com.zenrelix.period.SetupActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        // After deletion the stored cycle is no longer marked as predicted.
        assertFalse(stored.isPredicted);
        // Clearing the static instance lets the launch below run without the cycle this process
        // already holds in memory, and StartActivity must then send the user to SetupActivity.
        CycleCalendar.instance = null;
        Activity start = Robolectric.buildActivity(com.zenrelix.period.StartActivity.class).setup().get();
        assertEquals(com.zenrelix.period.SetupActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void ovulationCardShowsTheDayAndWindowAndItsPopupSetsAndClearsAManualDay() throws Exception {
        // 10 days into a 28-day cycle with a 14-day luteal phase: ovulation in 4 days
        setupDone(10);
        HomeActivity home = startHome().get();
        OvulationInfoFragment card = (OvulationInfoFragment) homeCard(home, "OvulationCardFragment");
        View view = card.getView();
        // Ovulation falls 4 days from today; the card title gives that count and the details give
        // the date formatted by DateUtils.
        Calendar ovulation = Calendar.getInstance();
        ovulation.add(Calendar.DAY_OF_MONTH, 4);
        assertEquals("4 days " + ctx.getString(R.string.days_until_ovulation), text(view, R.id.card_title));
        assertEquals(android.text.format.DateUtils.formatDateTime(ctx, ovulation.getTimeInMillis(), 22), text(view, R.id.card_details));
        // the window runs from 5 days before to 1 day after ovulation; 4 days before it gives 60%
        Calendar windowStart = (Calendar) ovulation.clone();
        windowStart.add(Calendar.DAY_OF_MONTH, -5);
        // The ovulation calendar is reused as the window's end day and no longer holds the
        // ovulation date after this line.
        ovulation.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(ctx.getString(R.string.fertile_window, android.text.format.DateUtils.formatDateTime(ctx, windowStart.getTimeInMillis(), 16),
                android.text.format.DateUtils.formatDateTime(ctx, ovulation.getTimeInMillis(), 16)), text(view, R.id.fertile_window));
        assertEquals(ctx.getString(R.string.fertile_days) + " 60%", text(view, R.id.fertile_title));

        view.findViewById(R.id.card_help).performClick();
        idle();
        // The help fragment is added to the card's parent's child manager under the tag
        // PeriodHelpFragment, and here it carries the ovulation help layout.
        HelpFragment help = (HelpFragment) card.getParentFragment().getChildFragmentManager().findFragmentByTag("PeriodHelpFragment");
        assertEquals(R.layout.ovulation_help_page, help.layoutResId);

        view.findViewById(R.id.card_settings_button).performClick();
        idle();
        // The settings button shows the cycleInfo popup; its calculate item is disabled while no
        // manual ovulation day is stored.
        assertTrue(card.cycleInfo.popup.isShowing());
        assertFalse(card.cycleInfo.contentView.findViewById(R.id.ovulation_calculate).isEnabled());
        // Choosing manually opens the OvulationDayFragment editor; saving its default day makes
        // the card title show the day-of-ovulation text instead of a count.
        card.cycleInfo.contentView.findViewById(R.id.ovulation_manually).performClick();
        idle();
        SettingsDialogActivity dialog = openDialog(home, "OvulationDayFragment");
        saveAndReturn(home, dialog);
        assertEquals(ctx.getString(R.string.day_of_ovulation), text(card.getView(), R.id.card_title));

        card.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        // With a manual day stored, calculate is enabled; tapping it closes the popup, clears the
        // recorded ovulation and brings back the computed 4-day count.
        View calculate = card.cycleInfo.contentView.findViewById(R.id.ovulation_calculate);
        assertTrue(calculate.isEnabled());
        calculate.performClick();
        idle();
        assertFalse(card.cycleInfo.popup.isShowing());
        assertFalse(stored().hasRecordedOvulation());
        assertEquals("4 days " + ctx.getString(R.string.days_until_ovulation), text(card.getView(), R.id.card_title));
    }

    @Test
    public void intercourseAndHeadacheTogglesAreSavedForTodayAndShownAgain() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        final CycleActionsFragment card = (CycleActionsFragment) homeCard(home, "SymptomsCardFragment");
        // The toggle test also waits for today's record to load before tapping, as the symptoms
        // test does.
        idleUntil(() -> card.savedRecord != null);
        card.intercourseButton.performClick();
        idle();
        // The intercourse popup is read from the shadow application's latest popup window;
        // choosing unprotected stores intercourse 1.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.unprotected_intercourse).performClick();
        // The save lands after the tap, so the test polls until today's record exists and then
        // until its headache value is 1.
        idleUntil(() -> todayRecord() != null);
        card.headacheButton.performClick();
        idleUntil(() -> todayRecord().headache == 1);
        com.zenrelix.period.utils.DayRecord record = todayRecord();
        assertEquals(1, record.intercourse);
        assertEquals(1, record.headache);

        // A second HomeActivity reloads today's record, so checked buttons there show the toggles
        // were stored, not only kept in the first activity's views; PMS stays unchecked since it
        // was never tapped.
        HomeActivity again = startHome().get();
        final CycleActionsFragment reloaded = (CycleActionsFragment) homeCard(again, "SymptomsCardFragment");
        idleUntil(() -> reloaded.savedRecord != null);
        assertTrue(reloaded.intercourseButton.isChecked());
        assertTrue(reloaded.headacheButton.isChecked());
        assertFalse(reloaded.pmsButton.isChecked());
    }

    @Test
    public void cycleCardHelpGraphAndPeriodEndedThatMovesTheCycleOnToTheFollicularPhase() throws Exception {
        // A start 3 days ago puts today on cycle day 4, inside the 5-day period, so the cycle card
        // offers period end.
        setupDone(3);
        HomeActivity home = startHome().get();
        CycleInfoCardFragment card = (CycleInfoCardFragment) homeCard(home, "PeriodCardFragment");
        card.getView().findViewById(R.id.card_help).performClick();
        idle();
        HelpFragment help = (HelpFragment) card.getParentFragment().getChildFragmentManager().findFragmentByTag("PeriodHelpFragment");
        assertEquals(R.layout.period_help_page, help.layoutResId);
        // The help view is added to the card's help_placeholder rather than shown on its own.
        assertTrue(help.getView().getParent() == card.getView().findViewById(R.id.help_placeholder));
        // The cycle graph also opens the day editor, under the key MoreSymptomsFragment.
        card.getView().findViewById(R.id.cycle_graph).performClick();
        assertEquals("MoreSymptomsFragment", nextStarted(home).getStringExtra("fragment_key"));

        // Day 4 of the cycle during the period reads as the 4th cycle day in the period phase.
        assertEquals("4th " + ctx.getString(R.string.cycle_day) + ", " + ctx.getString(R.string.period_phase), text(card.getView(), R.id.period_day_info));
        TextView action = card.getView().findViewById(R.id.card_action_button);
        assertEquals(ctx.getString(R.string.period_end_button), action.getText().toString());
        action.performClick();
        idle();
        SettingsDialogActivity dialog = openDialog(home, "PeriodEndFragment");
        PeriodStartedFragment editor = (PeriodStartedFragment) dialog.currentFragment;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Wheel indexes: year index = year - currentYear + 1, so the current year sits at index 1;
        // month index is Calendar's zero-based month; day index = day of month - 1, e.g. the 5th
        // is index 4.
        editor.yearWheel.setCurrentItem(yesterday.get(Calendar.YEAR) - editor.currentYear + 1);
        editor.monthWheel.setCurrentItem(yesterday.get(Calendar.MONTH));
        editor.dayWheel.setCurrentItem(yesterday.get(Calendar.DAY_OF_MONTH) - 1);
        saveAndReturn(home, dialog);
        // The stored period start is yesterday; with the period ended, day 4 now reads as the
        // follicular phase and the action button offers cycle data.
        assertTrue(PeriodUtils.isSameDay(yesterday, stored().periodStartCalendar()));
        assertEquals("4th " + ctx.getString(R.string.cycle_day) + ", " + ctx.getString(R.string.follicular_phase), text(card.getView(), R.id.period_day_info));
        assertEquals(ctx.getString(R.string.cycle_data_btn), text(card.getView(), R.id.card_action_button));
    }

    @Test
    public void lateCycleCardCountsTheLateDaysAndItsMenuEditsAndDeletesTheCycle() throws Exception {
        // A start 30 days ago with a 28-day cycle puts the next period 2 days overdue.
        setupDone(30);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -60);
        // An older period record 60 days back, with lengths 5, 30 and 14, is what the later delete
        // falls back to.
        assertTrue(db().insertPeriodRecord(new com.zenrelix.period.utils.PeriodRecord(earlier.get(Calendar.YEAR),
                earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH), 5, 30, 14)));
        HomeActivity home = startHome().get();
        CycleInfoCardFragment card = (CycleInfoCardFragment) homeCard(home, "PeriodCardFragment");
        assertEquals("Period is 2 days late", text(card.getView(), R.id.card_title));
        // Day 31 of the cycle (start 30 days ago) is labelled pregnancy while the period is late.
        assertEquals("31st " + ctx.getString(R.string.cycle_day) + ", " + ctx.getString(R.string.pregnancy), text(card.getView(), R.id.period_day_info));

        // menu → cycle data: the cycle start moved to 27 days ago, the next period is tomorrow
        card.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        // The settings button shows the cycleData popup, whose cycle_data item opens the
        // CycleDataFragment editor.
        card.cycleData.contentView.findViewById(R.id.cycle_data).performClick();
        idle();
        SettingsDialogActivity dialog = openDialog(home, "CycleDataFragment");
        PeriodEditFragment editor = (PeriodEditFragment) dialog.currentFragment;
        Calendar newStart = Calendar.getInstance();
        newStart.add(Calendar.DAY_OF_MONTH, -27);
        // onDateSet is called directly on the editor's start date listener with a null dialog, the
        // same as picking that date.
        editor.startDatePicker.onDateSet(null, newStart.get(Calendar.YEAR), newStart.get(Calendar.MONTH), newStart.get(Calendar.DAY_OF_MONTH));
        saveAndReturn(home, dialog);
        // A start 27 days back plus the 28-day cycle puts the next period 1 day away.
        assertEquals("1 day " + ctx.getString(R.string.days_until_period), text(card.getView(), R.id.card_title));

        // menu → delete cycle: the earlier period (60 days ago) becomes the current 28-day cycle again
        card.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        card.cycleData.contentView.findViewById(R.id.delete_action).performClick();
        idle();
        // The delete confirmation lives in the card's own child manager, and its positive button
        // confirms.
        MessageDialogFragment confirm = (MessageDialogFragment) card.getChildFragmentManager().findFragmentByTag("todo!");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The card updates after the delete, so the test polls; 60 days since the earlier start
        // minus the 28-day cycle gives 32 days late.
        idleUntil(() -> text(card.getView(), R.id.card_title).startsWith("Period is 32"));
        assertEquals("Period is 32 days late", text(card.getView(), R.id.card_title));
        // After the delete, the start of the cycle held by CycleCalendar is the earlier record's
        // day.
        assertTrue(PeriodUtils.isSameDay(earlier, CycleCalendar.getInstance(ctx).startCalendar()));
    }

    @Test
    public void dayTappedInTheMonthViewOpensThatDaysRecordEditor() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        MonthFragment month = openMonth(home);
        com.zenrelix.period.view.MonthCalendarView monthView = month.getView().findViewById(R.id.month_view);
        // A positive cellSize shows the month view has been laid out, which the tap coordinates
        // below depend on.
        assertTrue("month view not laid out", monthView.cellSize > 0);
        tapFirstDay(monthView);
        // A tapped day opens the day editor under the key MoreSymptomsFragment, the same editor
        // the symptoms card opens.
        SettingsDialogActivity dialog = openDialog(home, "MoreSymptomsFragment");
        final SymptomsCardFragment editor = (SymptomsCardFragment) dialog.currentFragment;
        idleUntil(() -> editor.cardPagerAdapter != null);
        ((SymptomsFragment) editor.cardPagerAdapter.instantiateItem(editor.pager, 0)).pmsButton.performClick();
        saveAndReturn(home, dialog);
        Calendar today = Calendar.getInstance();
        // The edit was saved for the 1st of the current month, not for today.
        com.zenrelix.period.utils.DayRecord first = db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        assertNotNull("the first of the month has no record", first);
        assertEquals(1, first.pms);

        // the month page shows the mark at once, and the day reopens with it
        idleUntil(() -> monthView.getDailyRecords() != null && monthView.getDailyRecords().get(1) != null);
        // The month page must pick up day 1's record without being reopened; the test polls until
        // it appears.
        assertNotNull("the month page lacks the saved day", monthView.getDailyRecords() == null ? null : monthView.getDailyRecords().get(1));
        assertEquals(1, monthView.getDailyRecords().get(1).pms);
        tapFirstDay(monthView);
        // Tapping the day again passes its stored record in the day_record_key extra, now with pms
        // 1.
        Intent again = nextStarted(home);
        assertEquals(1, ((com.zenrelix.period.utils.DayRecord) again.getParcelableExtra("day_record_key")).pms);

        // a tap in the lower right corner of the second row's last cell opens that cell's day
        int stride = monthView.cellSize + 1;
        // Cells are cellSize wide plus a 1-pixel gap; the point 2 pixels inside the 7th column's
        // right edge and the 2nd row's bottom edge is cell 13, so the day is 13 - firstDayOffset +
        // 1, e.g. 11 for an offset of 3.
        tap(monthView, monthView.gridLeft + 7 * stride - 2, monthView.gridTop + 2 * stride - 2);
        assertEquals(14 - monthView.firstDayOffset,
                ((com.zenrelix.period.utils.DayRecord) nextStarted(home).getParcelableExtra("day_record_key")).day);
    }

    /** Taps the first of the month: column firstDayOffset of the first row. */
    private static void tapFirstDay(com.zenrelix.period.view.MonthCalendarView monthView) {
        // x is the centre of column firstDayOffset and y the centre of the first row, both counted
        // from the view's origin in cellSize units; with offset 3 and cellSize 60 the tap lands at
        // 210, 30.
        tap(monthView, monthView.cellSize * (monthView.firstDayOffset + 0.5f), monthView.cellSize * 0.5f);
    }

    private static void tap(com.zenrelix.period.view.MonthCalendarView monthView, float x, float y) {
        // Down and up share one downTime, with the up 50 ms later so the view gets a short tap;
        // the idle then runs what the tap queued, such as starting the day editor.
        long now = android.os.SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The calendar tab's month toggle; returns the current month's page. */
    private static MonthFragment openMonth(HomeActivity home) {
        // Switches home to the calendar page and taps the toggle's second item, the Month label.
        home.viewPager.setCurrentItem(1, false);
        idle();
        CalendarFragment calendar = (CalendarFragment) home.pagerAdapter.getFragment(home.viewPager, 1);
        calendar.yearToggle.getToggleSwitchesContainer().getChildAt(1).findViewById(R.id.text_view).performClick();
        idle();
        // The month pager sits in the calendar fragment's child manager, and its current page is
        // the current month.
        MonthPagerFragment monthPager = (MonthPagerFragment) calendar.getChildFragmentManager().findFragmentByTag("MonthPagerFragment");
        return (MonthFragment) monthPager.pagerAdapter.instantiateItem(monthPager.pager, monthPager.pager.getCurrentItem());
    }

    @Test
    public void averagesSwitchReplacesTheSetLengthsWithTheStoredPeriodsAverages() throws Exception {
        CycleCalendar cycle = setupDone(10);
        // three stored periods (the 70-day cycle is out of range and skipped); averaged as after a period change
        int[] cycleLengths = {30, 32, 70};
        // Records for months 0, 1 and 2 of one year, each with 6-day periods, 13-day luteal phases
        // and the given cycle lengths.
        for (int i = 0; i < cycleLengths.length; i++) {
            assertTrue(db().insertPeriodRecord(new com.zenrelix.period.utils.PeriodRecord(2020, i, 1, 6, cycleLengths[i], 13)));
        }
        // updateAverages works the stored records into the cycle, which is then saved as master
        // data; both calls must succeed.
        assertTrue(db().updateAverages(cycle) && PeriodUtils.savePeriodMasterData(ctx, cycle));
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        View settingsCard = settingsCard(home, "SettingsBasicFragment");
        // The averages switch is tagged 1 on the basic settings card; its tap leaves it unchecked
        // and opens a dialog that must be accepted first.
        android.widget.CompoundButton averages = settingsCard.findViewWithTag(Integer.valueOf(1));
        averages.performClick();
        idle();
        assertFalse(averages.isChecked());
        // The dialog's rows give the averages, with cycle length (30 + 32) / 2 = 31 alongside the
        // records' 6-day periods and 13-day luteal phases.
        SettingsDialogActivity dialog = openDialog(home, "AveragesDialogSettingsFragment");
        // cycles counted, then the average cycle, period and luteal lengths
        assertEquals("3 31 6 13", rowValues(dialog.findViewById(R.id.settings_holder)));
        saveAndReturn(home, dialog);
        // Accepting turns the switch on, and the length rows then show the averages: 31, 6 and 13.
        assertTrue(averages.isChecked());
        assertEquals("31", text(settingsCard.findViewWithTag("CycleLengthSettingsFragment"), R.id.value));
        assertEquals("6", text(settingsCard.findViewWithTag("PeriodLengthSettingsFragment"), R.id.value));
        assertEquals("13", text(settingsCard.findViewWithTag("LutealLengthSettingsFragment"), R.id.value));

        // while averages are on, a length row explains instead of opening its editor
        settingsCard.findViewWithTag("CycleLengthSettingsFragment").performClick();
        // While averages are on, a length row's tap adds InfoDialogFragment to the settings page's
        // child manager.
        idle();
        assertNotNull(home.pagerAdapter.getFragment(home.viewPager, 2).getChildFragmentManager().findFragmentByTag("InfoDialogFragment"));
        // After the second tap the stored cycle reports usesCustomLengths as false and still has a
        // cycle length of 31.
        averages.performClick();
        idle();
        CycleCalendar stored = stored();
        assertFalse(stored.usesCustomLengths);
        assertEquals(31, stored.cycleLength);
    }

    @Test
    public void periodAndLutealLengthsFromTheirEditorsAreStoredAndALutealPhaseAsLongAsTheCycleIsRefused() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        // The period wheel's index is length - 1, so index 6 selects 7 days.
        SettingsDialogActivity periodDialog = openSettingsRow(home, "PeriodLengthSettingsFragment");
        ((PeriodLengthFragment) periodDialog.currentFragment).wheelView.setCurrentItem(7 - 1);
        saveAndReturn(home, periodDialog);

        SettingsDialogActivity lutealDialog = openSettingsRow(home, "LutealLengthSettingsFragment");
        LutealLengthFragment luteal = (LutealLengthFragment) lutealDialog.currentFragment;
        // The luteal wheel's first item stands for 5, so index 23 selects 28, equal to the 28-day
        // cycle: OK is refused, the dialog stays open and the toast gives the luteal length error.
        luteal.lutealWheel.setCurrentItem(28 - 5);
        lutealDialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertFalse(lutealDialog.isFinishing());
        assertEquals(ctx.getString(R.string.luteal_len_err), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Index 7 selects 12, which is accepted and saved.
        luteal.lutealWheel.setCurrentItem(12 - 5);
        saveAndReturn(home, lutealDialog);

        // Both lengths are stored, and the settings card rows show them after the results reach
        // home.
        CycleCalendar stored = stored();
        assertEquals(7, stored.periodLength);
        assertEquals(12, stored.lutealLength);
        View settingsCard = settingsCard(home, "SettingsBasicFragment");
        assertEquals("7", text(settingsCard.findViewWithTag("PeriodLengthSettingsFragment"), R.id.value));
        assertEquals("12", text(settingsCard.findViewWithTag("LutealLengthSettingsFragment"), R.id.value));
    }

    @Test
    public void firstDayOfWeekPickedInDataSettingsBecomesTheMonthsFirstColumn() throws Exception {
        setupDone(10);
        HomeActivity home = startHome().get();
        MonthFragment month = openMonth(home);
        home.viewPager.setCurrentItem(2, false);
        idle();
        // The first-day-of-week value view is tagged first_day_of_week_tag; the row around it
        // takes the tap that opens the data fragment's pendingDialog popup.
        TextView shown = settingsCard(home, "DataSettingsFragment").findViewWithTag("first_day_of_week_tag");
        ((View) shown.getParent()).performClick();
        idle();
        DataSettingsFragment data = (DataSettingsFragment) home.pagerAdapter.getFragment(home.viewPager, 2).getChildFragmentManager().findFragmentByTag("DataSettingsFragment");
        assertTrue(data.pendingDialog.popup.isShowing());
        // Choosing Monday closes the popup, shows Monday on the card and stores Calendar.MONDAY as
        // the first day of the week.
        data.pendingDialog.contentView.findViewById(R.id.monday).performClick();
        idle();
        assertFalse(data.pendingDialog.popup.isShowing());
        assertEquals("Monday", shown.getText().toString());
        assertEquals(Calendar.MONDAY, stored().firstDayOfWeek);

        // The month page was opened before the change; opening it again yields a new MonthFragment
        // whose first day-name column and month view both start on Monday.
        MonthFragment rebuilt = openMonth(home);
        assertFalse("the month page was not rebuilt", rebuilt == month);
        assertEquals("Mon", ((TextView) rebuilt.dayNamesLayout.getChildAt(0)).getText().toString());
        assertEquals(Calendar.MONDAY, ((com.zenrelix.period.view.MonthCalendarView) rebuilt.getView().findViewById(R.id.month_view)).firstDayOfWeek);
    }

    @Test
    public void vendorWarningOnAHuaweiPhoneOpensItsBatterySettingsAndThenStaysAway() throws Exception {
        // The shadow Build's manufacturer is set before home starts, so the settings page includes
        // the protected-device warning card.
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
        setupDone(10);
        HomeActivity home = startHome().get();
        home.viewPager.setCurrentItem(2, false);
        idle();
        // The warning card is the fragment tagged ProtectedDeviceWarning on the settings page.
        View warning = settingsCard(home, "ProtectedDeviceWarning");
        assertEquals(ctx.getString(R.string.huawei_warning), text(warning, R.id.warning1));
        warning.findViewById(R.id.settings_link).performClick();
        idle();
        // The link starts that vendor's protection settings activity by class name, and the
        // warning card is removed from the settings page at once.
        assertEquals("com.huawei.systemmanager.optimize.process.ProtectActivity", nextStarted(home).getComponent().getClassName());
        assertEquals(null, home.pagerAdapter.getFragment(home.viewPager, 2).getChildFragmentManager().findFragmentByTag("ProtectedDeviceWarning"));

        // A new home instance still has no warning card, so the dismissal was stored rather than
        // kept only in the first activity.
        HomeActivity again = startHome().get();
        again.viewPager.setCurrentItem(2, false);
        idle();
        assertEquals(null, again.pagerAdapter.getFragment(again.viewPager, 2).getChildFragmentManager().findFragmentByTag("ProtectedDeviceWarning"));
    }

    /** The cycle data as stored. */
    private CycleCalendar stored() {
        // Loads into a new CycleCalendar rather than getInstance, so callers see what is stored,
        // not the cycle held in memory.
        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        return stored;
    }

    /** The view of a card on the settings tab. */
    private static View settingsCard(HomeActivity home, String tag) {
        // Settings cards are child fragments of the settings page's fragment at position 2; a
        // missing card fails with its tag as message.
        androidx.fragment.app.Fragment card = home.pagerAdapter.getFragment(home.viewPager, 2).getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, card);
        return card.getView();
    }

    /** Taps a length row of the settings tab's cycle card; returns its editor. */
    private static SettingsDialogActivity openSettingsRow(HomeActivity home, String tag) {
        // The row's tag doubles as the editor's fragment key, which openDialog then asserts.
        settingsCard(home, "SettingsBasicFragment").findViewWithTag(tag).performClick();
        idle();
        return openDialog(home, tag);
    }

    /** The settings dialog home started last, showing the editor named fragmentKey. */
    private static SettingsDialogActivity openDialog(HomeActivity home, String fragmentKey) {
        // Takes home's latest started Intent, asserts its editor key and builds the dialog from
        // it, idling so the editor fragment is attached.
        Intent started = nextStarted(home);
        assertEquals(fragmentKey, started.getStringExtra("fragment_key"));
        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, started).setup().get();
        idle();
        return dialog;
    }

    /** Taps OK, waits for the save and hands the dialog's result to home. */
    private static void saveAndReturn(HomeActivity home, SettingsDialogActivity dialog) throws InterruptedException {
        // Taps OK, waits until the dialog finishes and fails if it stays open.
        dialog.findViewById(R.id.ok_button).performClick();
        idleUntilFinished(dialog);
        assertTrue("the dialog did not close", dialog.isFinishing());
        // dialog.getIntent() is the Intent it was built from, i.e. the one home started, which
        // returnResult pairs with the dialog's result.
        returnResult(home, dialog.getIntent(), dialog);
    }

    /** The value column of a holder's rows, joined by spaces. */
    private static String rowValues(android.view.ViewGroup rows) {
        // Joins the value text of each row; for rows reading 3, 31, 6 and 13 it returns "3 31 6
        // 13".
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A space goes before every value but the first, so there is no leading or trailing
            // space.
            values.append(i > 0 ? " " : "").append(text(rows.getChildAt(i), R.id.value));
        }
        return values.toString();
    }

    private static com.zenrelix.period.utils.DayRecord todayRecord() {
        // Queried anew on each call, so the tests' polls see saves made after the last read; it
        // may return null when today has no record.
        Calendar today = Calendar.getInstance();
        return db().getDayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(View parent, int id) {
        // Throws if id is absent or does not name a TextView, so a wrong id fails the test right
        // away.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
