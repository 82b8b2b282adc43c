/*
 * Lets the user pick a period start date on month, year and day wheels, then starts a background
 * save. The pick lives in selectedYear, selectedMonth and selectedDay, and the wheels report
 * changes through a PositionedFragment listener. updateDayWheel keeps the day wheel matched to the
 * month length, and updateDateLabel shows the date. saveInput checks the date against today and
 * the current cycle start, shows a progress dialog, makes sure a CallbackFragment exists, and runs
 * PeriodDataTask or, for a previous period, ExportTask. onSaveResult shows a toast when a save
 * reports failure.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import ui.ExportTask;
import adapters.DateWheelAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import adapters.NumericWheelAdapter;

public class PeriodStartFragment extends Fragment implements CardProvider, SaveResultListener {

    public WheelView monthWheel;
    public WheelView yearWheel;
    public WheelView dayWheel;
    public NumericWheelAdapter dayAdapter;
    public final PositionedFragment wheelListener = new PositionedFragment(5, this);
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * Year at view creation; both the year wheel's range and its index are computed from it.
     */
    public int currentYear;
    public TextView dateLabel = null;
    /**
     * Host activity, held from onAttach to onDetach; while it is null the wheels are not set up.
     */
    public FragmentActivity activity = null;
    /**
     * When true, the date must lie before the current cycle start and is saved with ExportTask;
     * otherwise it must lie after the start and PeriodDataTask is used.
     */
    public boolean previousPeriod = false;

    @Override
    public final void onAttach(Context context) {
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set here, since the arguments are read without a null check.
        previousPeriod = getArguments().getBoolean("previous_period_key", false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.period_started_layout, container, false);

        TextView headerTitle = (TextView) rootView.findViewById(android.R.id.title);
        headerTitle.setText(R.string.period_started_button);

        dateLabel = (TextView) rootView.findViewById(R.id.description);

        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so it serves directly as the month wheel's
        // item index.
        int month =  cal.get(Calendar.MONTH);
        int day =  cal.get(Calendar.DAY_OF_MONTH);

        // Restored state takes precedence over today's date, so a recreated card keeps the user's
        // pick.
        if(savedInstanceState != null) {
            this.selectedYear = savedInstanceState.getInt("sel_year_key");
            this.selectedMonth = savedInstanceState.getInt("sel_month_key");
            this.selectedDay = savedInstanceState.getInt("sel_day_key");
        } else {
            this.selectedYear = currentYear;
            this.selectedMonth = month;
            this.selectedDay = day;
        }

        updateDateLabel();

        dayWheel = (WheelView) rootView.findViewById(R.id.wheel_day);
        // Without a day wheel or an attached activity none of the wheels are set up, though the
        // label still shows the date.
        if(dayWheel != null && activity != null) {


            monthWheel = (WheelView) rootView.findViewById(R.id.wheel_month);
            yearWheel = (WheelView) rootView.findViewById(R.id.wheel_year);

            DateWheelAdapter wheelAdapter = new DateWheelAdapter(activity, PeriodUtils.getMonthNames());
            wheelAdapter.itemResource = R.layout.wheel_text_item;
            wheelAdapter.itemTextResource = R.id.text;

            monthWheel.setTintColor(PeriodUtils.resolveAccentColor(activity));
            monthWheel.setViewAdapter(wheelAdapter);
            // The month and day wheels wrap around; the year wheel does not.
            monthWheel.setCyclic(true);
            monthWheel.setVisibleItems(3);
            monthWheel.setCurrentItem(selectedMonth);
            monthWheel.addChangingListener(wheelListener);

            // Only the five previous years and the current one are offered; index = selectedYear -
            // (currentYear - 5), so the current year is index 5.
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(activity, currentYear - 5, currentYear);
            numericWheelAdapter.itemResource = R.layout.wheel_text_item;
            numericWheelAdapter.itemTextResource = R.id.text;
            yearWheel.setTintColor(PeriodUtils.resolveAccentColor(activity));
            yearWheel.setViewAdapter(numericWheelAdapter);
            yearWheel.setVisibleItems(3);
            yearWheel.setCurrentItem(selectedYear - (currentYear - 5));
            yearWheel.addChangingListener(wheelListener);

            dayWheel.setTintColor(PeriodUtils.resolveAccentColor(activity));
            dayWheel.setCyclic(true);
            dayWheel.setVisibleItems(3);
            // Clearing dayAdapter forces updateDayWheel to build an adapter for this wheel, even
            // when an old one already had the right size.
            dayAdapter = null;
            updateDayWheel(selectedYear, selectedMonth, selectedDay, false);
            dayWheel.addChangingListener(wheelListener);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("sel_year_key", selectedYear);
        outState.putInt("sel_month_key", selectedMonth);
        outState.putInt("sel_day_key", selectedDay);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public final void handleIntent(Intent data) {
    }

    @Override
    public final void onSaveResult(Boolean success, int message, int code) {
        // Only failures give feedback: a positive code is shown as a string resource id, otherwise
        // a generic period start error.
        if(!success) {
            if(code > 0) {
                PeriodUtils.showShortToast(PeriodApp.instance, code);
            } else {
                PeriodUtils.showShortToast(PeriodApp.instance, R.string.error_starting_period);
            }
        }
    }

    @Override
    public final int[] getCardIndices() {
        CycleCalendar cycle = CycleCalendar.getInstance(PeriodApp.instance);
        // Custom lengths add card index 2 to the two indices always returned.
        if(cycle.usesCustomLengths) {
            return new int[]{0, 1, 2};
        } else {
            return new int[]{0, 1};
        }
    }

    @Override
    public final String getCardTag() {
        return null;
    }

    public final void updateDayWheel(int year, int month, int day, boolean animate) {
        // The date is set to the first of the month only to read its length; for month 1
        // (February) monthMaxDays is 29 in a leap year and 28 otherwise.
        GregorianCalendar cal = new GregorianCalendar(year, month, 1, 1, 1);
        int monthMaxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Nothing is rebuilt when dayAdapter.getItemsCount() already equals the month's day count. In that
        // case selectedDay is not clamped either.
        if(this.dayAdapter != null && this.dayAdapter.getItemsCount() == monthMaxDays) {
            return;
        }

        // A day past the month end is clamped: moving from day 31 to a 30-day month gives newDay
        // 30, which is stored in selectedDay.
        int newDay = Math.min(monthMaxDays, day);
        if(newDay != day) {
            this.selectedDay = newDay;
        }

        dayAdapter = new NumericWheelAdapter(activity, 1, monthMaxDays);
        dayAdapter.itemResource = R.layout.wheel_text_item;
        dayAdapter.itemTextResource = R.id.text;

        dayWheel.setViewAdapter(dayAdapter);
        // Wheel indices are zero-based, so day 30 is item 29.
        dayWheel.setCurrentItem(newDay - 1, animate);
    }

    public final void updateDateLabel() {
        if(this.dateLabel != null) {
            Calendar cal = Calendar.getInstance();
            // Calendar.set leaves the current time of day in place; only the date part matters for
            // the label.
            cal.set(selectedYear, selectedMonth, selectedDay);
            long millis = cal.getTimeInMillis();
            String dateString = DateUtils.formatDateTime(PeriodApp.instance, millis,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
            this.dateLabel.setText(dateString);
        }
    }

    @Override
    public final boolean saveInput() {
        PeriodApp context = PeriodApp.instance;

        final Calendar cal = Calendar.getInstance();
        cal.set(selectedYear, selectedMonth, selectedDay);

        Calendar nowCal = Calendar.getInstance();
        // Both calendars carry the current time, so today itself passes and only strictly later
        // days are refused.
        if(cal.after(nowCal) && !PeriodUtils.isSameDay(nowCal, cal)) {
            PeriodUtils.showLongToast(context, R.string.period_start_date_in_future);
            return false;
        }
        CycleCalendar cycle = CycleCalendar.getInstance(context);
        Calendar cycleStartCal = cycle.startCalendar();

        if(!previousPeriod) {
            // For a new period the date must fall strictly after the cycle start day; that day or
            // an earlier one is refused, with the start date formatted into the message.
            if(cycleStartCal.after(cal) || PeriodUtils.isSameDay(cal, cycleStartCal)) {
                String dateStr = DateUtils.formatDateTime(context,
                        cycleStartCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

                String errMsg = String.format(context.getResources().getString(R.string.period_start_date_invalid), dateStr);

                PeriodUtils.showLongToastText(context, errMsg);
                return false;
            }
        } else {
            // For a previous period the check is mirrored: the date must fall strictly before the
            // cycle start day.
            if(cycleStartCal.before(cal) || PeriodUtils.isSameDay(cal, cycleStartCal)) {
                String dateStr = DateUtils.formatDateTime(context,
                        cycleStartCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

                String errMsg = String.format(context.getResources().getString(R.string.cycle_start_date_invalid), dateStr);

                PeriodUtils.showLongToastText(context, errMsg);
                return false;
            }
        }

        // activity is used here without a null check, so saveInput expects the fragment to be
        // attached.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A failure to show the progress dialog is only logged; the save still goes ahead.
        try {
            ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(R.string.please_wait);
            progressDialogFragment.show(fragmentManager, "save_progress_dialog");
        } catch(Exception e) {
            Timber.d(e, "saveData - progress");
        }

        // An existing SaveTaskFragment is reused, so only one is added; commitAllowingStateLoss
        // lets the add go through even after state has been saved.
        CallbackFragment callbackFragment = (CallbackFragment) fragmentManager.findFragmentByTag("SaveTaskFragment");
        if(callbackFragment == null) {
            callbackFragment = new CallbackFragment();
            FragmentTransaction transCompat = fragmentManager.beginTransaction();
            transCompat.add(callbackFragment, "SaveTaskFragment");
            transCompat.commitAllowingStateLoss();
        }

        if(!previousPeriod) {
            new PeriodDataTask(callbackFragment, cycle, cal).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ExportTask(callbackFragment, cal, cycle, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        // Every path of saveInput returns false, including this one after a task has started.
        return false;
    }
}
