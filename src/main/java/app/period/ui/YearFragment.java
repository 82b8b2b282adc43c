/*
 * Shows one calendar year as twelve MonthCalendarView grids, each with a month label and a click
 * target. onCreate fixes the year from the year_key argument or the current year. refresh restarts
 * loader 100 with that year, onCreateLoader builds the CalendarLoader, and onLoadFinished caches
 * the result and copies each month's day lists into its view. onResume reloads when the cached
 * data was loaded on another day, and onLoaderReset clears the cache. The three id arrays are read
 * in parallel by zero-based month.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.CalendarData;
import app.billing.CalendarLoader;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.listeners.ViewClickHandler;

import com.zenrelix.period.R;
import com.zenrelix.period.view.MonthCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * This shows twelve month calendars for a single year and fills their period and fertile marks
 * from the CalendarData delivered to onLoadFinished.
 */
public class YearFragment extends Fragment implements LoaderManager.LoaderCallbacks, Refreshable {
    /**
     * Shared by all twelve click targets; each target's tag holds its zero-based month as an
     * Integer.
     */
    public final ViewClickHandler monthClickListener = new ViewClickHandler(25, this);
    /**
     * yearViewIds, monthLabelIds and monthClickIds are parallel: entry m of each belongs to
     * zero-based month m.
     */
    public final int[] yearViewIds = new int[]{
            R.id.placeholder1, R.id.placeholder2, R.id.placeholder3,
            R.id.placeholder4, R.id.placeholder5, R.id.placeholder6,
            R.id.placeholder7, R.id.placeholder8, R.id.placeholder9,
            R.id.placeholder10, R.id.placeholder11, R.id.placeholder12
    };
    public final int[] monthLabelIds = new int[]{
            R.id.month_pholder1, R.id.month_pholder2, R.id.month_pholder3,
            R.id.month_pholder4, R.id.month_pholder5, R.id.month_pholder6,
            R.id.month_pholder7, R.id.month_pholder8, R.id.month_pholder9,
            R.id.month_pholder10, R.id.month_pholder11, R.id.month_pholder12
    };
    public final int[] monthClickIds = new int[]{
            R.id.click_pholder1, R.id.click_pholder2, R.id.click_pholder3,
            R.id.click_pholder4, R.id.click_pholder5, R.id.click_pholder6,
            R.id.click_pholder7, R.id.click_pholder8, R.id.click_pholder9,
            R.id.click_pholder10, R.id.click_pholder11, R.id.click_pholder12
    };
    /**
     * Zero means no year yet; onCreate replaces it with the argument or the current year.
     */
    public int year = 0;
    /**
     * Stays null when the activity does not implement FragmentHost.
     */
    public FragmentHost host = null;
    /**
     * Last delivered data; onResume compares its loadedAt with today, and onLoaderReset clears it.
     */
    public CalendarData cachedData = null;

    /**
     * The data is cached so that onResume can detect a stale day. When there are no records or the
     * period list is empty, marks from an earlier load are removed.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        CalendarData calendarData = (CalendarData) data;
        cachedData = calendarData;
        boolean hasRecords = calendarData.hasRecords;
        ArrayList<Integer> periedRecords = calendarData.periodList;
        SparseArray<ArrayList<Integer>> periodDayMap = calendarData.periodDays;
        SparseArray<ArrayList<Integer>> ovaulationDayMap = calendarData.ovulationDays;
        // Dropping both maps makes every month that currently shows marks clear them in the loop
        // below.
        if (!hasRecords || periedRecords == null || periedRecords.size() == 0) {
            periodDayMap = null;
            ovaulationDayMap = null;
        }
        // Without a view the data is still cached but nothing is drawn.
        if (getView() != null) {
            View root = getView();
            for (int month = 0; month < 12; month++) {
                MonthCalendarView calView = (MonthCalendarView) root.findViewById(yearViewIds[month]);
                if (calView != null) {
                    ArrayList<Integer> periodDays = null;
                    if (periodDayMap != null) {
                        // Both maps are keyed by zero-based month, matching the order of the view
                        // ids.
                        periodDays = periodDayMap.get(month);
                    }
                    ArrayList<Integer> ovaulationDays = null;
                    if (ovaulationDayMap != null) {
                        ovaulationDays = ovaulationDayMap.get(month);
                    }
                    // A month missing from both maps is redrawn only to remove earlier marks.
                    if (periodDays != null || ovaulationDays != null
                            || calView.periodDays.size() > 0 || calView.fertileDays.size() > 0) {
                        SparseIntArray ovaulationArray = calView.fertileDays;
                        SparseIntArray periodArray = calView.periodDays;
                        // Each day is stored with itself as key and value after clearing, so both
                        // arrays act as sets of day numbers.
                        periodArray.clear();
                        if (periodDays != null) {
                            int size = periodDays.size();
                            for (int i1 = 0; i1 < size; i1++) {
                                int field = periodDays.get(i1);
                                periodArray.append(field, field);
                            }
                        }
                        ovaulationArray.clear();
                        if (ovaulationDays != null) {
                            int size = ovaulationDays.size();
                            for (int i1 = 0; i1 < size; i1++) {
                                int field = ovaulationDays.get(i1);
                                ovaulationArray.append(field, field);
                            }
                        }
                        // Cells are rebuilt from the new arrays, and the view is invalidated so it
                        // repaints.
                        calView.buildCells();
                        calView.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing year_key reads as 0, which falls through to the current year below.
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year_key");
        }
        if (year == 0) {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.year_layout, container, false);

        View view;
        // Used only to format month names; day 1 means setting any month never rolls over into the
        // next one.
        Calendar cal = new GregorianCalendar(2001, Calendar.JANUARY, 1);
        // Gives abbreviated month names in the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.getDefault());

        for (int month = 0; month < 12; month++) {
            MonthCalendarView monthView = (MonthCalendarView) root.findViewById(yearViewIds[month]);
            if (monthView != null) {
                // Each month view is put into year mode and given its year and month before
                // computeLayout and buildCells run.
                monthView.setYearView(true);
                monthView.year = year;
                monthView.month = month;
                monthView.computeLayout();
                monthView.buildCells();
                monthView.setBorders(false);
                monthView.setTextFactor(0.96F);
                // Click targets are wired only for months whose calendar view exists.
                view = root.findViewById(monthClickIds[month]);
                if (view != null) {
                    view.setTag(Integer.valueOf(month));
                    view.setOnClickListener(monthClickListener);
                }
            }
            view = root.findViewById(monthLabelIds[month]);
            if (view != null) {
                String name;
                // Under the Russian locale, names come from PeriodUtils.shortMonthNames instead of
                // the formatter.
                if (PeriodUtils.isRussianLocale() == true) {
                    name = PeriodUtils.shortMonthNames[month];
                } else {
                    cal.set(Calendar.MONTH, month);
                    name = formatter.format(cal.getTime());
                }
                ((TextView) view).setText(name);
            }
        }
        return root;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        if (args != null && args.containsKey("year_key")) {
            int currentYear = args.getInt("year_key");
            CalendarLoader loader = new CalendarLoader(getActivity());
            loader.year = currentYear;
            loader.cycleId = -1;
            loader.cycleSettings = CycleCalendar.getInstance(loader.getContext());
            return loader;
        }
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is posted so the task runs after the current message, not during onActivityCreated.
        new Handler().post(new InvalidateTask(3, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentHost) {
            host = (FragmentHost) activity;
        }
    }

    @Override
    public final void onResume() {
        Calendar now = Calendar.getInstance();
        CalendarData data = cachedData;
        boolean shouldRefresh = false;
        // Reload when the loaded data belongs to another day
        if (data != null && !PeriodUtils.isSameDay(data.loadedAt, now)) {
            shouldRefresh = true;
        }
        if (shouldRefresh) {
            this.refresh(null);
        }
        super.onResume();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Clearing the cache stops onResume from forcing a reload until new data arrives.
        cachedData = null;
    }

    @Override
    public final void refresh(Intent intent) {
        // The loader restarts only when isAdded() holds, always for the year held by this fragment.
        if (isAdded()) {
            Bundle args = new Bundle();
            args.putInt("year_key", year);
            LoaderManager.getInstance(this).restartLoader(100, args, this);
        }
    }
}
