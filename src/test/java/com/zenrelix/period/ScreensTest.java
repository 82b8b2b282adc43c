package com.zenrelix.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.period.ui.ChartFragment;
import app.period.ui.CycleChartFragment;
import app.period.ui.CycleInfoCardFragment;
import app.period.ui.MonthFragment;
import app.period.ui.MonthPagerFragment;
import app.period.ui.PeriodStartFragment;
import app.period.ui.SymptomsCardFragment;
import app.period.ui.SymptomsFragment;
import app.period.ui.TemperatureCardFragment;

import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The screens home opens besides its tabs: cycle stream, periods list, details dialogs, drawer, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.ShadowPdfDocument.class)
public class ScreensTest {
    /** Robolectric has no PDF natives: a document that opens and draws its pages on a bitmap (the file stays empty). */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        static Canvas page;

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            page = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            return ReflectionHelpers.callInstanceMethod(page, "getNativeCanvasWrapper");
        }
    }

    private Context ctx;
    /** The current cycle started 40 days ago (28-day cycle, 5-day period). */
    private final Calendar start = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        newProcess(ctx);
        start.add(Calendar.DAY_OF_MONTH, -40);
        CycleCalendar cycle = CycleCalendar.getInstance(ctx);
        cycle.startYear = start.get(Calendar.YEAR);
        cycle.startMonth = start.get(Calendar.MONTH);
        cycle.startDay = start.get(Calendar.DAY_OF_MONTH);
        cycle.cycleLength = 28;
        cycle.periodLength = 5;
        cycle.lutealLength = 14;
        cycle.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps the view with this id in the home tab; returns the screen it starts. */
    private static Intent tapOnHomeTab(HomeActivity home, int id) {
        home.pagerAdapter.getFragment(home.viewPager, 0).getView().findViewById(id).performClick();
        idle();
        return nextStarted(home);
    }

    private static Fragment homeCard(HomeActivity home, String tag) {
        return home.pagerAdapter.getFragment(home.viewPager, 0).getChildFragmentManager().findFragmentByTag(tag);
    }

    /** All the text a view shows, one TextView a line. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static int dateKey(Calendar day) {
        return PeriodDbHelper.toDateKey(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void cycleStreamShowsEachDayAndSharesAMonthAsTextAndPdf() throws Exception {
        final CycleStreamActivity stream = open(CycleStreamActivity.class, tapOnHomeTab(startHome(), R.id.cycle_stream));
        idleUntil(() -> stream.adapter.data != null);
        assertEquals(41, stream.adapter.getItemCount());
        String startMonth = PeriodUtils.getMonthNameFormat(ctx.getResources()).format(start.getTime());
        assertEquals(startMonth, stream.monthSpinner.getItemAtPosition(0));

        // today's row opens the day's symptoms; a PMS mark saved there shows on the row
        Calendar today = Calendar.getInstance();
        stream.recyclerView.findViewWithTag(Integer.valueOf(dateKey(today))).performClick();
        idle();
        Intent dayIntent = nextStarted(stream);
        assertEquals("MoreSymptomsFragment", dayIntent.getStringExtra("fragment_key"));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), ((DayRecord) dayIntent.getParcelableExtra("day_record_key")).day);
        SettingsDialogActivity dayDialog = open(SettingsDialogActivity.class, dayIntent);
        final SymptomsCardFragment symptoms = (SymptomsCardFragment) dayDialog.currentFragment;
        idleUntil(() -> symptoms.cardPagerAdapter != null);
        ((SymptomsFragment) symptoms.cardPagerAdapter.instantiateItem(symptoms.pager, 0)).pmsButton.performClick();
        dayDialog.findViewById(R.id.ok_button).performClick();
        idleUntil(dayDialog::isFinishing);
        returnResult(stream, dayIntent, dayDialog);
        idleUntil(() -> stream.adapter.data.dayRecords != null);
        View todayRow = stream.recyclerView.findViewWithTag(Integer.valueOf(dateKey(today)));
        assertTrue(texts(todayRow).contains(ctx.getString(R.string.pms)));

        // the first month as text, from the share menu
        stream.monthSpinner.setSelection(0);
        ReflectionHelpers.<View>getField(stream.floatingMenu, "mMenuButton").performClick();
        assertEquals(View.VISIBLE, stream.floatingMenuBackground.getVisibility());
        stream.findViewById(R.id.share_text).performClick();
        assertEquals(View.GONE, stream.floatingMenuBackground.getVisibility());
        idleUntil(() -> shadowOf(stream).peekNextStartedActivity() != null);
        Intent text = nextStarted(stream);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(ctx.getString(R.string.app_name) + " - " + startMonth, text.getStringExtra(Intent.EXTRA_SUBJECT));
        String firstDay = "1st " + ctx.getString(R.string.period_day);
        assertTrue(text.getExtras().get(Intent.EXTRA_TEXT).toString().contains(firstDay));

        // the first month as PDF: one row a day, then shared as a file
        stream.findViewById(R.id.share_pdf).performClick();
        idle();
        Intent pdfIntent = nextStarted(stream);
        CycleStreamPdfActivity pdf = open(CycleStreamPdfActivity.class, pdfIntent);
        idleUntil(pdf::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        assertEquals(startMonth, shadowOf(pdf).getResultIntent().getStringExtra("exportMonth"));
        String pages = texts(pdf.rootLayout);
        assertTrue(pages.startsWith("Sent with Period Calendar\n"));
        assertTrue(pages.contains(firstDay));
        int rows = 0;
        for (int page = 1; page <= pdf.pageIndex; page++) {
            // page 1 holds the signature header and the month name, the others the month name
            rows += ((ViewGroup) pdf.rootLayout.findViewWithTag("LinearLayout" + page)).getChildCount() - (page == 1 ? 2 : 1);
        }
        assertEquals(start.getActualMaximum(Calendar.DAY_OF_MONTH), rows);
        returnResult(stream, pdfIntent, pdf);
        Intent file = nextStarted(stream);
        assertEquals("application/pdf", file.getType());
        assertTrue(file.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/PeriodDiaryExport.pdf"));
        assertTrue(new File(ctx.getCacheDir(), "PeriodDiaryExport.pdf").exists());
    }

    @Test
    public void periodsListAddsAnEarlierPeriodAndDeletesOneOrTheLast() throws Exception {
        final PeriodsActivity periods = openPeriods(startHome());
        // only the current cycle, its lengths still open
        assertEquals(1, periods.periodAdapter.getCount());
        assertEquals(": / ", ((TextView) periods.listView.getChildAt(0).findViewById(R.id.cycle)).getText().toString());

        addPeriod(periods, 100);
        addPeriod(periods, 70);
        assertEquals(3, periods.periodAdapter.getCount());
        assertEquals(": 30", ((TextView) periods.listView.getChildAt(0).findViewById(R.id.cycle)).getText().toString());
        assertEquals(": 30", ((TextView) periods.listView.getChildAt(1).findViewById(R.id.cycle)).getText().toString());

        deleteRow(periods, 0);
        idleUntil(() -> periods.periodAdapter.getCount() == 2);
        assertEquals(2, periods.periodAdapter.getCount());
        // deleting the last one makes the period before it the current cycle
        deleteRow(periods, 1);
        idleUntil(() -> periods.periodAdapter.getCount() == 1);
        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        Calendar seventyDaysAgo = Calendar.getInstance();
        seventyDaysAgo.add(Calendar.DAY_OF_MONTH, -70);
        assertTrue(PeriodUtils.isSameDay(seventyDaysAgo, stored.startCalendar()));

        periods.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(periods).getResultCode());
        assertEquals(2, shadowOf(periods).getResultIntent().getIntArrayExtra("destination_fragment_key").length);
    }

    @Test
    public void deletingTheOnlyPeriodSendsTheAppBackToTheWizard() throws Exception {
        HomeActivity home = startHome();
        final PeriodsActivity periods = openPeriods(home);
        deleteRow(periods, 0);
        idleUntil(periods::isFinishing);
        assertTrue(periods.isFinishing());
        returnResult(home, periods.getIntent(), periods);
        assertTrue(home.isFinishing());
        assertEquals(SetupActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The home tab's periods button; waits for the list. */
    private static PeriodsActivity openPeriods(HomeActivity home) throws Exception {
        final PeriodsActivity periods = open(PeriodsActivity.class, tapOnHomeTab(home, R.id.cycles));
        idleUntil(() -> periods.periodAdapter.getCount() > 0);
        return periods;
    }

    /** The list's add button: a period that started daysAgo days ago, before the current cycle. */
    private static void addPeriod(final PeriodsActivity periods, int daysAgo) throws Exception {
        final int rows = periods.periodAdapter.getCount();
        SettingsDialogActivity dialog = choosePeriodStart(periods, daysAgo);
        assertTrue(dialog.isFinishing());
        returnResult(periods, dialog.getIntent(), dialog);
        idleUntil(() -> periods.periodAdapter.getCount() > rows);
    }

    /** Opens the add dialog, turns its wheels to daysAgo days back and taps OK; the dialog stays open when refused. */
    private static SettingsDialogActivity choosePeriodStart(PeriodsActivity periods, int daysAgo) throws Exception {
        periods.findViewById(R.id.fab).performClick();
        idle();
        SettingsDialogActivity dialog = open(SettingsDialogActivity.class, nextStarted(periods));
        PeriodStartFragment editor = (PeriodStartFragment) dialog.currentFragment;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        editor.yearWheel.setCurrentItem(day.get(Calendar.YEAR) - editor.currentYear + 5);
        editor.monthWheel.setCurrentItem(day.get(Calendar.MONTH));
        editor.dayWheel.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        dialog.findViewById(R.id.ok_button).performClick();
        idleUntil(() -> dialog.isFinishing() || ShadowToast.shownToastCount() > 0);
        return dialog;
    }

    @Test
    public void anEarlierPeriodIsRefusedFromTheCycleStartOnInsideAnotherPeriodAndTwice() throws Exception {
        final PeriodsActivity periods = openPeriods(startHome());
        assertFalse(choosePeriodStart(periods, 40).isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An earlier period must start before "));
        addPeriod(periods, 70);
        ShadowToast.reset();
        assertFalse(choosePeriodStart(periods, 68).isFinishing());
        assertEquals(ctx.getString(R.string.cycle_start_during_period), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertFalse(choosePeriodStart(periods, 70).isFinishing());
        assertEquals(ctx.getString(R.string.cycle_exists), ShadowToast.getTextOfLatestToast());
    }

    /** A row's delete button, confirmed. */
    private static void deleteRow(PeriodsActivity periods, int position) {
        periods.listView.findViewWithTag(Integer.valueOf(position)).performClick();
        idle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) periods.getSupportFragmentManager().findFragmentByTag("DeletePeriodDialog");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void cardDetailsShowTheTemperatureChartTheTemperatureMonthAndTheCycleLengths() throws Exception {
        Calendar today = Calendar.getInstance();
        PeriodDbHelper db = new PeriodDbHelper(ctx);
        DayRecord measured = new DayRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        measured.temperature = 36.65;
        assertTrue(db.insertOrUpdateDayRecord(measured));
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -70);
        assertTrue(db.insertPeriodRecord(new PeriodRecord(before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH), 5, 30, 14)));
        HomeActivity home = startHome();
        TemperatureCardFragment temperatureCard = (TemperatureCardFragment) homeCard(home, "TemperatureCardFragment");

        // the chart: 90 days back and today, one of them measured
        temperatureCard.chartView.performClick();
        idle();
        DetailsDialogActivity chartDialog = open(DetailsDialogActivity.class, nextStarted(home));
        final ChartFragment chart = (ChartFragment) chartDialog.contentFragment;
        idleUntil(() -> chart.dataLoaded);
        assertEquals(91, chart.pointCount);
        assertEquals("°C", chart.unitView.getText().toString());
        List<lecho.lib.hellocharts.model.PointValue> points = chart.lineChart.getLineChartData().getLines().get(0).getValues();
        assertEquals(1, points.size());
        assertEquals(90f, points.get(0).getX(), 0f);
        assertEquals(36.65f, points.get(0).getY(), 0.001f);

        // the month pager opens on this month in temperature mode, with today's reading loaded
        temperatureCard.getView().findViewById(R.id.temperature_calendar).performClick();
        idle();
        DetailsDialogActivity monthDialog = open(DetailsDialogActivity.class, nextStarted(home));
        MonthPagerFragment pager = (MonthPagerFragment) monthDialog.contentFragment;
        MonthFragment month = (MonthFragment) pager.pagerAdapter.instantiateItem(pager.pager, pager.pager.getCurrentItem());
        final com.zenrelix.period.view.MonthCalendarView monthView = month.getView().findViewById(R.id.month_view);
        idleUntil(() -> monthView.getDailyRecords() != null);
        assertEquals(today.get(Calendar.MONTH), month.month);
        assertTrue(monthView.showTemperature);
        assertEquals(36.65, monthView.getDailyRecords().get(today.get(Calendar.DAY_OF_MONTH)).temperature, 0.001);

        // the cycle card's menu: past cycle lengths (padded to four) and the running cycle
        CycleInfoCardFragment cycleCard = (CycleInfoCardFragment) homeCard(home, "PeriodCardFragment");
        cycleCard.getView().findViewById(R.id.card_settings_button).performClick();
        idle();
        cycleCard.cycleData.contentView.findViewById(R.id.period_bar).performClick();
        idle();
        DetailsDialogActivity cyclesDialog = open(DetailsDialogActivity.class, nextStarted(home));
        final CycleChartFragment cycles = (CycleChartFragment) cyclesDialog.contentFragment;
        idleUntil(() -> cycles.chartView.getVisibility() == View.VISIBLE);
        List<lecho.lib.hellocharts.model.Column> columns = cycles.chartView.getColumnChartData().getColumns();
        assertEquals(5, columns.size());
        assertEquals(0f, columns.get(2).getValues().get(0).getValue(), 0f);
        assertEquals(30f, columns.get(3).getValues().get(0).getValue(), 0f);
        assertEquals(41f, columns.get(4).getValues().get(0).getValue(), 0f);
    }

    @Test
    public void ratingAskedAtTheSeventhLaunchAfterThreeDaysWithAStoreInstalled() throws Exception {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(ctx.getPackageManager()).installPackage(store);
        ctx.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        HomeActivity home = startHome();
        androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.rate_app_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.zenrelix.period", nextStarted(home).getDataString());
        assertTrue(ctx.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertEquals(0, ctx.getSharedPreferences("apprater", 0).getLong("launch_count", -1));
    }

    @Test
    public void theToolbarButtonOpensTheDrawerSignedOutOnAFreshInstall() throws Exception {
        HomeActivity home = startHome();
        ArrayList<View> button = new ArrayList<>();
        home.findViewById(R.id.toolbar).findViewsWithText(button, ctx.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        // the drawer slides on the frames that a screen draws
        idleUntil(() -> {
            home.drawerLayout.computeScroll();
            return home.drawerOpen;
        });
        assertTrue(home.drawerOpen);
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.profile_frame).getVisibility());
        home.findViewById(R.id.rate_app_action).performClick();
        assertEquals("market://details?id=com.zenrelix.period", nextStarted(home).getDataString());
        idleUntil(() -> {
            home.drawerLayout.computeScroll();
            return !home.drawerOpen;
        });
        assertFalse(home.drawerOpen);
    }

    @Test
    public void drawerActionsAndTheExitQuestion() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.rate_app_action).performClick();
        idle();
        assertEquals("market://details?id=com.zenrelix.period", nextStarted(home).getDataString());

        home.findViewById(R.id.share_action).performClick();
        Intent shared = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.zenrelix.period"));

        home.findViewById(R.id.contact_action).performClick();
        Intent mail = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App: "));

        // upgrade: the offer opens, but billing answers unpaid and nothing is bought
        home.findViewById(R.id.upgrade_action).performClick();
        idle();
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment");
        ((android.app.AlertDialog) offer.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("InfoDialogFragment"));
        assertFalse(home.billingManager.active);
        assertFalse(ctx.getSharedPreferences("payment_manager_preferences", 0).getBoolean("status_key", false));

        home.findViewById(R.id.privacy_action).performClick();
        Intent policy = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("/privacypolicy_period.html"));
        home.findViewById(R.id.account_deletion_action).performClick();
        assertTrue(nextStarted(home).getDataString().endsWith("/delete_request.html"));
        // the consent stand-in asks for no privacy options: no revoke item
        assertEquals(View.GONE, home.revokeConsentAction.getVisibility());

        // back asks first; "stay" keeps home, "exit" closes it
        home.getOnBackPressedDispatcher().onBackPressed();
        idle();
        Intent exitIntent = nextStarted(home);
        ExitDialogActivity stay = open(ExitDialogActivity.class, exitIntent);
        stay.findViewById(R.id.cancel_button).performClick();
        returnResult(home, exitIntent, stay);
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        idle();
        exitIntent = nextStarted(home);
        ExitDialogActivity exit = open(ExitDialogActivity.class, exitIntent);
        exit.findViewById(R.id.ok_button).performClick();
        assertTrue(exit.isFinishing());
        returnResult(home, exitIntent, exit);
        assertTrue(home.isFinishing());
    }
}
