/*
 * Runs the wizard page for choosing the start date on three wheels: a day, a month and a two-entry
 * year wheel holding last year and this year. onCreateView reads today's date and copies the start
 * date from the activity's shared CycleCalendar, using today when it is all zeros, then builds the
 * wheels. DateWheelListener writes each change back and calls updateDayWheel and validateDate.
 * validateDate sets the activity's Next button, shows one-time warning toasts and clears a
 * recorded date that no longer fits the chosen start.
 */
package wizard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.SetupActivity;
import com.zenrelix.period.view.NonSwipeableViewPager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import adapters.DateWheelAdapter;
import adapters.NumericWheelAdapter;
import app.billing.PeriodUtils;
import app.billing.CycleCalendar;
import base.BaseFragment;

public class DateFragment extends BaseFragment
{
	/**
	 * Each warning toast appears once until the date leaves that range. Both flags survive
	 * recreation through onSaveInstanceState.
	 */
	public boolean pastWarningShown = false;
	public boolean futureWarningShown = false;
	public TextView backupNotice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.date_layout, container, false);

		titleView = (TextView) rootView.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
			titleView.setText(R.string.wizard_period_date_label);
		}

		SetupActivity setupActivity = (SetupActivity) getActivity();
		backupNotice = (TextView) rootView.findViewById(R.id.data_from_backup);
		if (backupNotice != null && setupActivity.dataFromBackup) {
			backupNotice.setVisibility(View.VISIBLE);
		}

		setupData = setupActivity.wizardData;

		// The today fields must be set before setSelectedDate, which uses them for an all-zero
		// date, and before the year wheel, whose range depends on todayYear.
		Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH);
		todayDay= today.get(Calendar.DAY_OF_MONTH);
		setSelectedDate(setupData.startYear, setupData.startMonth, setupData.startDay);

		dayWheel = (WheelView) rootView.findViewById(R.id.wheel_day);
		if (dayWheel != null) {
			// callbacks is the attached activity and serves as the adapters' context. While it is
			// null, no wheels are set up, which showDate guards against.
			if (callbacks != null) {
				monthWheel = (WheelView) rootView.findViewById(R.id.wheel_month);
				yearWheel = (WheelView) rootView.findViewById(R.id.wheel_year);

				monthWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
				// The month and day wheels wrap around, while the two-entry year wheel does not.
				monthWheel.setCyclic(true);
				monthWheel.setVisibleItems(3);
				DateWheelAdapter monthAdapter = new DateWheelAdapter(callbacks, PeriodUtils.getMonthNames());
				monthAdapter.itemResource = R.layout.wheel_text_item;
				monthAdapter.itemTextResource = R.id.text;
				monthWheel.setViewAdapter(monthAdapter);
				monthWheel.setCurrentItem(selectedMonth);
				monthWheel.addChangingListener(wheelListener);

				// year
				yearWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
				NumericWheelAdapter yearAdapter = new NumericWheelAdapter(callbacks, todayYear - 1, todayYear);
				yearAdapter.itemResource = R.layout.wheel_text_item;
				yearAdapter.itemTextResource = R.id.text;

				yearWheel.setViewAdapter(yearAdapter);
				yearWheel.setVisibleItems(3);
				// Index 0 is last year and 1 is this year, so a start in last year gives
				// selectedYear - todayYear + 1 = 0.
				yearWheel.setCurrentItem(selectedYear - todayYear + 1);
				yearWheel.addChangingListener(wheelListener);

				dayWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
				dayWheel.setCyclic(true);
				dayWheel.setVisibleItems(3);
				// force is true because a day adapter from an earlier view may already have the
				// right count and would otherwise cause an early return, leaving this new wheel
				// without an adapter.
				updateDayWheel(selectedYear, selectedMonth, selectedDay, false, true);
				dayWheel.addChangingListener(wheelListener);
			}
		}

		if (savedInstanceState != null) {
			pastWarningShown = savedInstanceState.getBoolean("pastWarningShown");
			futureWarningShown = savedInstanceState.getBoolean("futureWarningShown");
		}
		else {
			pastWarningShown = false;
			futureWarningShown = false;
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callbacks = (FragmentActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("pastWarningShown", pastWarningShown);
		outState.putBoolean("futureWarningShown", futureWarningShown);
	}


	/**
	 * Rebuilds the day wheel for a zero-based month. The month's length comes from a calendar set
	 * to its first day, so February in a leap year gives 29. Unless force is set, it returns early
	 * when the adapter already holds that many days. Otherwise the day is clamped: day 31 moving
	 * into a 30-day month becomes 30, which is also stored in selectedDay. The wheel then moves to
	 * index day - 1, animated if anim is true.
	 */
	public void updateDayWheel(int year, int month, int oldDay, boolean anim, boolean force) {
		GregorianCalendar c = new GregorianCalendar(year, month, 1, 1, 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		if (!force && dayAdapter != null && dayAdapter.getItemsCount() == maxDay) {
			return;
		}

		int newDay = Math.min(maxDay, oldDay);
		if (newDay != oldDay) {
			selectedDay = newDay;
		}

		dayAdapter = new NumericWheelAdapter(callbacks, 1, maxDay);
		dayAdapter.itemResource = R.layout.wheel_text_item;
		dayAdapter.itemTextResource = R.id.text;
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(newDay - 1, anim);
	}

	/**
	 * All three zero means no start date yet, so today is used and also written back to setupData.
	 * Any other values are taken as given, without checks.
	 */
	public void setSelectedDate(int year, int month, int day) {
		if (year == 0 && month == 0 && day == 0) {
			year = todayYear;
			month = todayMonth;
			day = todayDay;
			setupData.startYear = year;
			setupData.startMonth = month;
			setupData.startDay = day;
			selectedYear = year;
			selectedMonth = month;
			selectedDay = day;
		}
		else {
			selectedYear = year;
			selectedMonth = month;
			selectedDay = day;
		}
	}

	/**
	 * Shows the given start date on the wheels (all zeros shows today) and validates it. Does
	 * nothing before the page's view exists.
	 */
	public void showDate(int year, int month, int day) {
		if (rootView == null || setupData == null) {
			return;
		}
		setSelectedDate(year, month, day);
		if (yearWheel != null && monthWheel != null && dayWheel != null) {
			yearWheel.setCurrentItem(selectedYear - todayYear + 1);
			monthWheel.setCurrentItem(selectedMonth);
			// Without force, the day wheel is rebuilt only when the month length changes. The
			// setCurrentItem after it covers the case where it returned early.
			updateDayWheel(selectedYear, selectedMonth, selectedDay, false, false);
			dayWheel.setCurrentItem(selectedDay - 1);
		}
		validateDate(selectedYear, selectedMonth, selectedDay);
	}

    /**
     * Outside page index 2, the Next button and warnings are left alone, but the recorded-date
     * check below still runs.
     */
    public void validateDate(int year, int month, int day) {
        SetupActivity activity = (SetupActivity) getActivity();
        if (activity != null) {
            NonSwipeableViewPager viewPager = (NonSwipeableViewPager) activity.binding.pager;
            if (viewPager.getCurrentItem() == 2) {
                // the date is selected on the 3rd step of the wizard
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.clear();
                selectedDate.set(year, month, day);
                Calendar today = Calendar.getInstance();
                // This counts whole days, truncated, from the selected day's midnight to now. A
                // start 57 days back gives 57 and passes the limit of 56, but Next stays visible
                // and only a toast warns.
                long days = (today.getTimeInMillis() - selectedDate.getTimeInMillis()) / (24 * 3600 * 1000);
                if (days > 56) {
                    activity.setNextButtonVisible(true);
                    if (!pastWarningShown) {
                        pastWarningShown = true;
                        PeriodUtils.showShortToast(PeriodApp.instance, R.string.period_date_too_far_in_the_past);
                    }
                    futureWarningShown = false;
                }
                else if (today.getTimeInMillis() < selectedDate.getTimeInMillis()) {
                    // the date is in the future
                    activity.setNextButtonVisible(false);
                    if (!futureWarningShown) {
                        futureWarningShown = true;
                        PeriodUtils.showShortToast(PeriodApp.instance, R.string.period_date_invalid);
                    }
                    pastWarningShown = false;
                }
                else {
                    activity.setNextButtonVisible(true);
                    pastWarningShown = false;
                    futureWarningShown = false;
                }

            }
        }
        // Times are stripped, so whole days are compared. With a start on day 10, a recorded day
        // 14 is kept. A recorded day of 8, 10 or 20 resets all three recorded fields to zero.
        if (setupData != null && setupData.hasRecordedStart()) {
            // keep the recorded start only if it lies 1 to 8 days after the selected start
            GregorianCalendar startCalendar = setupData.startCalendar();
            PeriodUtils.stripTime(startCalendar);
            Calendar periodStartCalendar = setupData.periodStartCalendar();
            PeriodUtils.stripTime(periodStartCalendar);

            if (periodStartCalendar.before(startCalendar) ||
                            PeriodUtils.isSameDay(startCalendar, periodStartCalendar) ||
                            Math.abs(PeriodUtils.daysBetween(periodStartCalendar, startCalendar)) > 8) {
                setupData.recordedYear = 0;
                setupData.recordedMonth = 0;
                setupData.recordedDay = 0;
            }
        }
    }

	public CycleCalendar setupData;
	public WheelView dayWheel;
	public WheelView monthWheel;
	public WheelView yearWheel;
	public NumericWheelAdapter dayAdapter;
	/**
	 * selectedMonth is zero-based like Calendar.MONTH, while selectedDay starts at 1, matching
	 * day-wheel index + 1.
	 */
	public int selectedYear;
	public int selectedMonth;
	public int selectedDay;
	public int todayDay;
	public int todayMonth;
	public int todayYear;
	public TextView titleView;
	/**
	 * The listener is created with the fragment, so the same instance is added to each new set of
	 * wheels.
	 */
	public final DateWheelListener wheelListener = new DateWheelListener(this);
	public FragmentActivity callbacks = null;
	public View rootView;
}
