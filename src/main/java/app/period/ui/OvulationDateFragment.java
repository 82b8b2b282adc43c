/*
 * Lets the user pick an ovulation date on day, month and year wheels and shows the chosen date as
 * formatted text. The selection is kept in three int fields, written to the saved-instance Bundle
 * and read back in onCreateView. onCreateView sets up the month and year adapters, then sizes the
 * day wheel through updateDayWheel, and registers one shared wheelListener on all three wheels.
 * saveInput checks the selection against the saved period start and next period dates from
 * CycleCalendar, and writes it with PeriodUtils.savePeriodMasterData only when it passes.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import adapters.AbstractWheelTextAdapter;

import adapters.DateWheelAdapter;

import adapters.NumericWheelAdapter;

public class OvulationDateFragment extends Fragment implements CardProvider {
    public WheelView dayWheel;
    public NumericWheelAdapter dayAdapter;
    /**
     * selectedMonth is zero-based like Calendar.MONTH, so it is also the month wheel index;
     * selectedDay is one-based.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public TextView descriptionView = null;
    /**
     * Year and month at view creation; the year wheel spans currentYear - 1 to currentYear, so its
     * index is offset from this value.
     */
    public int currentYear;
    public int currentMonth;
    public WheelView monthWheel;
    public WheelView yearWheel;
    /**
     * Set in onAttach and cleared in onDetach; the wheels and their adapters are only built while
     * it is non-null.
     */
    public FragmentActivity host = null;
    public final PositionedFragment wheelListener = new PositionedFragment(2, this);

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (FragmentActivity) activity;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.zenrelix.period.R.layout.period_started_layout, container, false);

        TextView title = (TextView) root.findViewById(android.R.id.title);
        title.setText(com.zenrelix.period.R.string.ovulation_day);

        descriptionView = (TextView) root.findViewById(R.id.description);

        // Today's date supplies both the default selection and the year range of the year wheel.
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        // These keys must match the ones written in onSaveInstanceState, or a restore silently yields 0.
        if (savedInstanceState != null) {
            selectedYear = savedInstanceState.getInt("sel_year_key");
            selectedMonth = savedInstanceState.getInt("sel_month_key");
            selectedDay = savedInstanceState.getInt("sel_day_key");
        } else {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
            selectedDay = day;
        }

        // Runs before the wheels are set up, so the description shows the restored or default date
        // even when the layout has no day wheel.
        updateDescription();

        dayWheel = (WheelView) root.findViewById(R.id.wheel_day);
        // Without a day wheel or an attached host, none of the wheels or adapters are set up and
        // the wheel fields stay unset.
        if (dayWheel != null && host != null) {
            monthWheel = (WheelView) root.findViewById(R.id.wheel_month);
            yearWheel = (WheelView) root.findViewById(R.id.wheel_year);

            AbstractWheelTextAdapter monthAdapter = new DateWheelAdapter(host, PeriodUtils.getMonthNames());
            monthAdapter.itemResource = R.layout.wheel_text_item;
            monthAdapter.itemTextResource = R.id.text;
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCyclic(true);
            monthWheel.setVisibleItems(3);
            monthWheel.setCurrentItem(selectedMonth);
            PositionedFragment wheelListener = this.wheelListener;
            monthWheel.addChangingListener(wheelListener);

            // Only the previous and the current year can be picked
            AbstractWheelTextAdapter yearAdapter = new NumericWheelAdapter(host, currentYear - 1, currentYear);
            yearAdapter.itemResource = R.layout.wheel_text_item;
            yearAdapter.itemTextResource = R.id.text;
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setVisibleItems(3);
            // The index is selectedYear - currentYear + 1, so the current year maps to 1 and the
            // previous year to 0.
            yearWheel.setCurrentItem(selectedYear - currentYear + 1);
            yearWheel.addChangingListener(wheelListener);

            dayWheel.setCyclic(true);
            dayWheel.setVisibleItems(3);
            // Clearing the adapter forces updateDayWheel to build a fresh one for the selected
            // month.
            dayAdapter = null;
            updateDayWheel(selectedYear, selectedMonth, selectedDay, false);
            dayWheel.addChangingListener(wheelListener);
        }

        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public final String getCardTag() {
        return null;
    }

    @Override
    public final int[] getCardIndices() {
        return new int[]{0, 1};
    }

    /**
     * Sizes the day wheel to the month. A new 1..daysInMonth adapter is built only when the month
     * length differs from the current adapter, and a day past the month end is clamped. Example:
     * selectedDay 31 in a 30-day month gives clampedDay 30, writes 30 to the field and moves to
     * index 29. An unchanged length leaves the wheel untouched.
     */
    public final void updateDayWheel(int year, int month, int selectedDay, boolean animate) {
        // Day 1 keeps the calendar inside the requested month, so getActualMaximum reports that
        // month's length.
        Calendar calendar = new GregorianCalendar(year, month, 1, 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
        NumericWheelAdapter currentAdapter = dayAdapter;
        // Rebuild the day adapter only when the number of days in the month changes
        if (currentAdapter == null || currentAdapter.getItemsCount() != daysInMonth) {
            int clampedDay = Math.min(daysInMonth, selectedDay);
            if (clampedDay != selectedDay) {
                // The parameter shadows the field, so this writes the clamped day back to the
                // selection.
                this.selectedDay = clampedDay;
            }
            dayAdapter = new NumericWheelAdapter(host, 1, daysInMonth);
            dayAdapter.itemResource = R.layout.wheel_text_item;
            dayAdapter.itemTextResource = R.id.text;
            dayWheel.setViewAdapter(dayAdapter);
            // Wheel indices are zero-based, so day n sits at index n - 1.
            dayWheel.setCurrentItem(clampedDay - 1, animate);
        }
    }

    /**
     * Does nothing until onCreateView has found the description view.
     */
    public final void updateDescription() {
        if (descriptionView != null) {
            PeriodApp app = PeriodApp.instance;
            Calendar cal = Calendar.getInstance();
            // Only the date fields are set; the time of day stays at the current time.
            cal.set(selectedYear, selectedMonth, selectedDay);
            String text = DateUtils.formatDateTime(app, cal.getTimeInMillis(), 22);
            descriptionView.setText(text);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("sel_year_key", selectedYear);
        outState.putInt("sel_month_key", selectedMonth);
        outState.putInt("sel_day_key", selectedDay);
    }

    /**
     * The chosen date must fall strictly after the saved period start day. Unless it is today or
     * earlier, it must also fall before the next period date from shiftedCalendar. Each rejection
     * shows a long toast naming the bounding date and returns false; otherwise the result of
     * savePeriodMasterData is returned.
     */
    @Override
    public final boolean saveInput() {
        PeriodApp app = PeriodApp.instance;

        CycleCalendar saved = CycleCalendar.getInstance(app);
        // A separate CycleCalendar filled by loadPeriodMasterData computes ovulationCalendar from
        // the selection, so saved is not changed until the checks pass.
        CycleCalendar calendar = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(app, calendar);

        Calendar startCal = saved.periodStartCalendar();
        PeriodUtils.truncateTime(startCal);

        calendar.endYear = selectedYear;
        calendar.endMonth = selectedMonth;
        calendar.endDay = selectedDay;

        Calendar endCal = calendar.ovulationCalendar();
        PeriodUtils.truncateTime(endCal);
        // A selection on the period start day is rejected just like one before it.
        if (endCal.before(startCal) || PeriodUtils.isSameDay(startCal, endCal)) {
            PeriodUtils.showLongToastText(app, String.format(app.getResources()
                    .getString(R.string.ovulation_date_after_period),
                    DateUtils.formatDateTime(app, startCal.getTimeInMillis(), 20)));
            return false;
        }

        Calendar nextPeriodCal = saved.shiftedCalendar();
        PeriodUtils.truncateTime(nextPeriodCal);

        Calendar now = Calendar.getInstance();
        PeriodUtils.truncateTime(now);

        // Accepted when before the next period, or when on or before today even if past the next
        // period; a future day on or after the next period is rejected.
        if (endCal.before(nextPeriodCal) || !endCal.after(now)) {
            // Only now are the end fields of the shared saved instance updated, just before it is
            // written.
            saved.endYear = selectedYear;
            saved.endMonth = selectedMonth;
            saved.endDay = selectedDay;
            return PeriodUtils.savePeriodMasterData(app, saved);
        }

        PeriodUtils.showLongToastText(app, String.format(app.getResources()
                .getString(R.string.ovulation_date_before_next_period),
                DateUtils.formatDateTime(app, nextPeriodCal.getTimeInMillis(), 20)));
        return false;
    }

    @Override
    public final void handleIntent(Intent intent) {
    }
}
