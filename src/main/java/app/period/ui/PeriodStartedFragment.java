/*
 * Lets the user pick a day, month and year on wheels and shows the picked date in descriptionView.
 * As a CardProvider, it saves that date as the recorded start. onCreateView restores the selection
 * from saved state or uses today, then sets up the wheels with one shared PositionedFragment
 * listener. updateDayWheel rebuilds the day adapter when the month length changes and clamps the
 * selected day. saveInput checks the date against a separately loaded copy of the master data, and
 * only then writes it into the shared CycleCalendar and saves.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import adapters.DateWheelAdapter;
import adapters.NumericWheelAdapter;

public class PeriodStartedFragment extends Fragment implements CardProvider {
    /**
     * selectedMonth is zero-based like Calendar.MONTH. The year wheel limits selectedYear to
     * currentYear - 1 or currentYear.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public NumericWheelAdapter dayAdapter;
    public WheelView dayWheel;
    public WheelView monthWheel;
    public WheelView yearWheel;
    public TextView descriptionView = null;
    public int currentYear;
    public int currentMonth;
    /**
     * One listener, with code 3 and this fragment, is attached to all three wheels.
     */
    public final PositionedFragment wheelListener = new PositionedFragment(3, this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.period_started_layout, container, false);

        TextView titleTextView = contentView.findViewById(android.R.id.title);
        titleTextView.setText(R.string.period_end_button);

        descriptionView = contentView.findViewById(R.id.description);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Restores the keys written by onSaveInstanceState, so the selection survives recreation.
        if (savedInstanceState != null) {
            selectedYear = savedInstanceState.getInt("sel_year_key");
            selectedMonth = savedInstanceState.getInt("sel_month_key");
            selectedDay = savedInstanceState.getInt("sel_day_key");
        } else {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
            selectedDay = currentDay;
        }

        // This runs before the wheel lookup, so the date text is set even when the layout has no
        // wheels.
        updateDescription();

        dayWheel = contentView.findViewById(R.id.wheel_day);
        // Without a day wheel the method returns early, leaving monthWheel, yearWheel and
        // dayAdapter unset.
        if (dayWheel == null) {
            return contentView;
        }
        monthWheel = contentView.findViewById(R.id.wheel_month);
        yearWheel = contentView.findViewById(R.id.wheel_year);

        DateWheelAdapter mWheelAdapter = new DateWheelAdapter(getActivity(), PeriodUtils.getMonthNames());
        mWheelAdapter.itemResource = R.layout.wheel_text_item;
        mWheelAdapter.itemTextResource = R.id.text;
        monthWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
        monthWheel.setViewAdapter(mWheelAdapter);
        // The month wheel is cyclic, and its item index 0 to 11 is the Calendar.MONTH value.
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(3);
        monthWheel.setCurrentItem(selectedMonth);
        monthWheel.addChangingListener(wheelListener);

        // The year adapter spans exactly two items, currentYear - 1 and currentYear.
        NumericWheelAdapter mWheelAdapter2 = new NumericWheelAdapter(getActivity(), currentYear - 1, currentYear);
        mWheelAdapter2.itemResource = R.layout.wheel_text_item;
        mWheelAdapter2.itemTextResource = R.id.text;
        yearWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
        yearWheel.setViewAdapter(mWheelAdapter2);
        yearWheel.setVisibleItems(3);
        // The index is selectedYear - currentYear + 1, so the current year is item 1 and the year
        // before is item 0.
        yearWheel.setCurrentItem(selectedYear - currentYear + 1);
        yearWheel.addChangingListener(wheelListener);

        dayWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3);
        // Clearing the adapter makes the following updateDayWheel call always build one.
        dayAdapter = null;
        updateDayWheel(selectedYear, selectedMonth, selectedDay, false);
        dayWheel.addChangingListener(wheelListener);

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("sel_year_key", selectedYear);
        outState.putInt("sel_month_key", selectedMonth);
        outState.putInt("sel_day_key", selectedDay);
    }

    @Override
    public boolean saveInput() {
        PeriodApp app = PeriodApp.instance;
        CycleCalendar settings = CycleCalendar.getInstance(app);
        CycleCalendar master = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(app, master);
        Calendar recStart = settings.startCalendar();
        // Both calendars have their time cleared, so the comparisons are by calendar day only.
        PeriodUtils.resetTime(recStart);
        master.recordedYear = selectedYear;
        master.recordedMonth = selectedMonth;
        master.recordedDay = selectedDay;
        Calendar newMasterStart = master.periodStartCalendar();
        PeriodUtils.resetTime(newMasterStart);
        // A date before the current start is rejected, and the message names that start date.
        if (newMasterStart.before(recStart)) {
            String msg = String.format(app.getResources().getString(R.string.period_end_date_invalid),
                    DateUtils.formatDateTime(getActivity(), recStart.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
            PeriodUtils.showLongToastText(app, msg);
            return false;
        }

        Calendar currentDay = Calendar.getInstance();
        PeriodUtils.resetTime(currentDay);
        // A date after today is rejected, while today itself is accepted.
        if (newMasterStart.after(currentDay)) {
            PeriodUtils.showLongToast(app, R.string.period_end_date_in_future);
            return false;
        }

        // The shared instance is changed only after both checks pass.
        settings.recordedYear = selectedYear;
        settings.recordedMonth = selectedMonth;
        settings.recordedDay = selectedDay;
        return PeriodUtils.savePeriodMasterData(getActivity(), settings);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public String getCardTag() {
        return "PeriodCardFragment";
    }

    @Override
    public int[] getCardIndices() {
        Context context = PeriodApp.instance;
        CycleCalendar calendar = CycleCalendar.getInstance(context);
        if (calendar.usesCustomLengths) {
            return new int[] {0, 1, 2};
        } else {
            return new int[] {0, 1};
        }
    }

    /**
     * Builds the day adapter only when none exists or its item count differs from the month's
     * length. Switching between months of equal length keeps the current item. The selectedDay
     * parameter shadows the field, and the clamped value is written back to the field. For
     * example, day 31 moved into a 30-day month becomes 30, at item index 29.
     */
    public void updateDayWheel(int year, int month, int selectedDay, boolean instant) {
        java.util.Calendar calendar = new java.util.GregorianCalendar(year, month, 1, 1, 1);
        int one = 1;
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (dayAdapter == null || dayAdapter.getItemsCount() != maxDays) {
            Activity activity = getActivity();
            // Skipped unless isAdded() holds and the Activity is present and not finishing.
            if (isAdded() && activity != null && !activity.isFinishing()) {
                int newSelected = Math.min(maxDays, selectedDay);
                if (newSelected != selectedDay) {
                    this.selectedDay = newSelected;
                }
                dayAdapter = new NumericWheelAdapter(activity, one, maxDays);
                dayAdapter.itemResource = R.layout.wheel_text_item;
                dayAdapter.itemTextResource = R.id.text;
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(newSelected - one, instant);
            }
        }
    }

    public void updateDescription() {
        if (descriptionView != null) {
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are set, and the time of day stays at the current time.
            calendar.set(selectedYear, selectedMonth, selectedDay);

            Context context = getActivity();
            String description = DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            descriptionView.setText(description);
        }
    }
}
