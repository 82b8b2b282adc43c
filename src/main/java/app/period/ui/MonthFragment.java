/*
 * Shows one calendar month: onCreate takes month and year from the arguments or from today,
 * onCreateView builds the day-name header, the title and a MonthCalendarView, and refresh restarts
 * loader 101, whose CalendarLoader result reaches onLoadFinished. That callback copies the month's
 * period, fertile and note day lists into the view's sparse sets, hands it the day records and
 * redraws. cycleData doubles as the loaded marker: onResume reloads when PeriodUtils.isSameDay
 * reports its loadedAt and now differ, and onLoaderReset drops it. A tapped day opens its record
 * in the settings dialog.
 */
package app.period.ui;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.CalendarData;
import app.billing.CalendarLoader;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.view.MonthCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import listeners.DayTapListener;

/**
 * Fragment showing one month of the calendar. Its data comes from a loader.
 */
public class MonthFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, Refreshable, DayTapListener {
    /**
     * The row of day-name labels.
     */
    public LinearLayout dayNamesLayout;

    /**
     * The legend holder at the top of calendar.
     */
    public RelativeLayout calendarLegendHolder;

    /**
     * The legend holder below the calendar.
     */
    public RelativeLayout detailLegendHolder;

    /**
     * The month.
     */
    public int month;

    /**
     * The year.
     */
    public int year;

    /**
     * The showTemperature flag.
     */
    public boolean showTemperature;

    /**
     * Day records of the loaded data.
     */
    public SparseArray dayRecords;

    /**
     * Contains a CalendarData bean.
     */
    public CalendarData cycleData;

    /**
     * Zero month and year mean no date was given; onCreate then falls back to today.
     */
    public MonthFragment() {
        month = 0;
        year = 0;
        showTemperature = false;

        dayRecords = null;
        cycleData = null;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Handler handler = new Handler();
        // Posted to this thread's looper, so the task runs after onActivityCreated returns rather than inline.
        handler.post(new InvalidateTask(2, this));
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MarkerInterface) {
            final MarkerInterface markerActivity = (MarkerInterface) activity;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Missing keys read as 0 and a missing temperature flag as false.
        if (args != null) {
            month = args.getInt("month_key");
            year = args.getInt("year_key");
            showTemperature = args.getBoolean("temperature_key", false);
        }

        // Both zero is the fallback test, so a passed-in month 0 (January) of year 0 is also
        // replaced by today, and any supplied temperature flag is reset.
        if ((month == 0) && (year == 0)) {
            // We need the initial date set to today
            final java.util.Calendar today = java.util.Calendar.getInstance();
            PeriodUtils.clearTime(today);

            month = today.get(Calendar.MONTH);
            year = today.get(Calendar.YEAR);
            showTemperature = false;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.month_layout, container, false);

        dayNamesLayout =
                (LinearLayout) rootView.findViewById(R.id.day_names_placeholder);

        if (dayNamesLayout != null) {
            final Calendar date = Calendar.getInstance();
            final CycleCalendar cycleSettings = CycleCalendar.getInstance(requireContext());
            // A stored first day of 0 means none was chosen, so the locale's first weekday is
            // used; the value is used as a Calendar.DAY_OF_WEEK number (1 Sunday to 7 Saturday).
            int firstDayOfWeek = cycleSettings.firstDayOfWeek;

            if (firstDayOfWeek == 0) {
                firstDayOfWeek = date.getFirstDayOfWeek();
            }

            // The header row must hold seven TextView children in order; past 7 the lenient
            // Calendar rolls into the next week, e.g. a Monday start (2) plus 6 gives 8, labelled
            // Sunday.
            for (int i = 0; i < 7; i++) {
                date.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);

                final TextView label = (TextView) dayNamesLayout.getChildAt(i);
                final int style = Calendar.SHORT;
                final Locale locale;
                // Brazilian Portuguese names are used on API 24 and above when the Portuguese
                // locale check passes; otherwise the default locale names the days.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && PeriodUtils.isPortugueseLocale()) {
                    locale = new Locale("pt", "BR");
                } else {
                    locale = Locale.getDefault();
                }
                label.setText(date.getDisplayName(Calendar.DAY_OF_WEEK,
                        style, locale));
            }
        }

        final TextView title = (TextView) rootView.findViewById(R.id.title);

        if (title != null) {
            // Starting from the 1st keeps the day valid for any month, so setting year and month
            // never rolls over, e.g. into March for February.
            final GregorianCalendar date = new GregorianCalendar(2001, 0, 1);
            date.set(java.util.Calendar.YEAR, year);
            date.set(java.util.Calendar.MONTH, month);

            // Russian locales use a separate month-year formatter; all others format with the
            // resource-based month name pattern.
            if (PeriodUtils.isRussianLocale()) {
                title.setText(PeriodUtils.formatMonthYear(date));
            } else {
                title.setText(PeriodUtils.getMonthNameFormat(getResources()).format(date.getTime()));
            }
        }

        final MonthCalendarView monthView =
                (MonthCalendarView) rootView.findViewById(R.id.month_view);

        // Year and month are set before computeLayout and buildCells run, and buildCells is called
        // again in onLoadFinished once the marked days are filled in.
        monthView.year = year;
        monthView.month = month;
        monthView.computeLayout();
        monthView.buildCells();
        monthView.setBorders(false);
        monthView.setTextFactor(0.5f);
        // Taps come back through onDayTapped.
        monthView.setTapListener(this);
        monthView.setShowTemperature(showTemperature);

        calendarLegendHolder = (RelativeLayout)
                rootView.findViewById(R.id.calendar_legend_holder);
        detailLegendHolder = (RelativeLayout)
                rootView.findViewById(R.id.detail_legend_holder);

        final Resources resources = getResources();

        final TextView intercourse =
                (TextView) rootView.findViewById(R.id.intercourse);

        if (intercourse != null) {
            intercourse.setText(resources.getString(R.string.intercourse) + ":");
        }

        final ImageView protectedIntercourse =
                (ImageView) rootView.findViewById(R.id.protected_intercourse);

        if (protectedIntercourse != null) {
            // SRC_IN keeps each icon's shape from its alpha and paints it in the stream_red color;
            // both legend icons get the same tint.
            protectedIntercourse.setColorFilter(resources.getColor(R.color.stream_red),
                    PorterDuff.Mode.SRC_IN);
        }

        final ImageView unprotectedIntercourse =
                (ImageView) rootView.findViewById(R.id.unprotected_intercourse);

        if (unprotectedIntercourse != null) {
            unprotectedIntercourse.setColorFilter(resources.getColor(R.color.stream_red),
                    PorterDuff.Mode.SRC_IN);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();

        final java.util.Calendar today = java.util.Calendar.getInstance();

        // Refresh only if data is loaded and out of date
        if ((cycleData != null)
                && !PeriodUtils.isSameDay(cycleData.loadedAt, today)) {
            refresh(null);
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // With cycleData null, onResume skips the stale check; with dayRecords null, a tapped day
        // gets a new record.
        dayRecords = null;
        cycleData = null;
    }

    @Override
    public final void onLoadFinished(Loader loader, final Object object) {

        // The object must be CalendarData; it is kept in cycleData for the stale-day check in onResume.
        final CalendarData data = (CalendarData) object;
        cycleData = data;

        final View rootView = getView();
        final boolean hasRecords = data.hasRecords;
        final ArrayList<Integer> periodList = data.periodList;
        ArrayList<Integer> periodDayList = null;
        ArrayList<Integer> intercourseList = null;

        final SparseArray periodDays = data.periodDays;
        final SparseArray ovulationDays = data.ovulationDays;
        final SparseArray noteDays = data.predictedDays;

        dayRecords = data.dayRecords;

        boolean dirty = false;
        final MonthCalendarView monthView =
                (MonthCalendarView) rootView.findViewById(R.id.month_view);

        // Marks are rebuilt only with records, a non-empty periodList and a found month view; e.g.
        // hasRecords false skips straight to the clearing step below.
        if (hasRecords && (periodList != null) && (periodList.size() > 0) && (monthView != null)) {
            if (periodDays != null) {
                // Each SparseArray is keyed by month and holds a list of day numbers; only this
                // fragment's month is taken.
                periodDayList = (ArrayList<Integer>) periodDays.get(month);
            }

            if (ovulationDays != null) {
                // The ovulationDays lists fill the view's fertileDays set, and predictedDays fill
                // its noteDays set.
                intercourseList = (ArrayList<Integer>) ovulationDays.get(month);
            }

            ArrayList<Integer> noteDayList = null;

            if (noteDays != null) {
                noteDayList = (ArrayList<Integer>) noteDays.get(month);
            }

            // A note list alone does not enter this branch; without period or fertile days for the
            // month, all three sets are cleared below.
            if ((periodDayList != null) || (intercourseList != null)) {
                dirty = true;

                final SparseIntArray daysWithNotes = monthView.noteDays;
                final SparseIntArray intercourseDays =
                        monthView.fertileDays;
                final SparseIntArray periods = monthView.periodDays;

                // Each set is emptied before refilling so days from an earlier load do not linger;
                // entries use the day number as both key and value, and append is quickest when
                // days come in ascending order.
                periods.clear();

                if (periodDayList != null) {
                    for (int i = 0; i < periodDayList.size(); i++) {
                        final int day = periodDayList.get(i);
                        periods.append(day, day);
                    }
                }

                intercourseDays.clear();

                if (intercourseList != null) {
                    for (int i = 0; i < intercourseList.size(); i++) {
                        final int day = intercourseList.get(i);
                        intercourseDays.append(day, day);
                    }
                }

                daysWithNotes.clear();

                if (noteDayList != null) {
                    for (int i = 0; i < noteDayList.size(); i++) {
                        final int day = noteDayList.get(i);
                        daysWithNotes.append(day, day);
                    }
                }

                // The cells are rebuilt after all three sets are filled.
                monthView.buildCells();

                if (calendarLegendHolder != null) {
                    final ImageView circleImage =
                            (ImageView) calendarLegendHolder.findViewById(R.id.period_img);

                    if (circleImage != null) {
                        // The period legend circle is tinted with the resolved calendar selected
                        // color, SRC_ATOP painting over the drawable's visible pixels.
                        final int color =
                                PeriodUtils.resolveCalendarSelectedColor(getActivity());
                        final Resources resources = getResources();
                        final Drawable periodCircle =
                                resources.getDrawable(R.drawable.period_circle_legend);
                        periodCircle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        circleImage.setBackgroundDrawable(periodCircle);
                    }

                    // The top legend is only ever made visible here, once marks exist.
                    calendarLegendHolder.setVisibility(View.VISIBLE);
                }
            }
        }

        // With nothing to mark this month, marks from an earlier load are removed.
        if (!dirty && (monthView != null)) {
            monthView.periodDays.clear();
            monthView.fertileDays.clear();
            monthView.noteDays.clear();
            monthView.buildCells();
            dirty = true;
        }

        // The previous records are read before being replaced, to tell when records went from some
        // to none.
        final SparseArray<DayRecord> oldDayRecords = monthView.getDailyRecords();

        monthView.setDailyRecords(dayRecords);

        // A redraw is needed when new records exist, or when earlier records are replaced by null,
        // e.g. an old set of three records followed by a load with none.
        if ((dayRecords != null) && (dayRecords.size() > 0)) {
            dirty = true;
            // The detail legend shows only when temperature display is off.
            if (!showTemperature && (detailLegendHolder != null)) {
                detailLegendHolder.setVisibility(View.VISIBLE);
            }
        } else if ((oldDayRecords != null) && (dayRecords == null)) {
            dirty = true;
        }

        if (dirty) {
            // postInvalidate schedules the redraw through the view's message queue, so it may be
            // called from any thread.
            monthView.postInvalidate();
        }
    }

    @Override
    public final void refresh(final Intent intent) {
        // Loads only while isAdded() holds. Loader 101 gets year and month under the keys onCreateLoader
        // checks.
        if (isAdded()) {
            final Bundle loaderArgs = new Bundle();
            loaderArgs.putInt("year_key", year);
            loaderArgs.putInt("month_key", month);

            final LoaderManager loaderManager =
                    LoaderManager.getInstance(this);
            // Restarted (as YearFragment does), so a day saved since is read again, not the loader's cache.
            loaderManager.restartLoader(101, loaderArgs, this);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, final Bundle bundleArgs) {
        final CalendarLoader loader;

        // Both keys must be present; otherwise no loader is built and null is returned.
        if ((bundleArgs != null)
                && bundleArgs.containsKey("year_key")
                && bundleArgs.containsKey("month_key")) {
            final Bundle params = bundleArgs;
            final int cycleYear = params.getInt("year_key");
            // The bundle's month is stored in the loader's cycleId field.
            final int cycleId = params.getInt("month_key");

            loader = new CalendarLoader(getActivity());
            loader.year = cycleYear;
            loader.cycleId = cycleId;
            loader.cycleSettings = CycleCalendar.getInstance(loader.getContext());
        } else {
            loader = null;
        }

        return loader;
    }

    /**
     * A day tapped in the month opens that day's record (notes, symptoms, moods) in the settings
     * dialog; a day with no record gets an empty one. From home the result refreshes the cards
     * and this calendar.
     */
    @Override
    public final void onDayTapped(int day) {
        // Records are keyed by day of month as the view reports it; before any load, or after a
        // reset, the lookup is skipped.
        DayRecord record = dayRecords != null ? (DayRecord) dayRecords.get(day) : null;
        Intent intent = new Intent(getActivity(), com.zenrelix.period.SettingsDialogActivity.class);
        intent.putExtra("fragment_key", "MoreSymptomsFragment");
        // The fallback record is built from this fragment's year, its 0-based month and the tapped
        // day.
        intent.putExtra("day_record_key", record != null ? record : new DayRecord(year, month, day));
        intent.putExtra("active_page_key", 0);
        // Only a HomeActivity host routes the intent through startCardActivity; any other host
        // starts it directly.
        if (getActivity() instanceof com.zenrelix.period.HomeActivity) {
            ((com.zenrelix.period.HomeActivity) getActivity()).startCardActivity(intent);
        } else {
            startActivity(intent);
        }
    }
}
