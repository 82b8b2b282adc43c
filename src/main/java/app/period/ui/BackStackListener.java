package app.period.ui;

import androidx.fragment.app.FragmentManager;

/**
 * Watches the calendar's child back stack. Once the month pager has been popped, the year/month
 * toggle goes back to the year position.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final CalendarFragment fragment;

    public BackStackListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        if (fm.findFragmentByTag("MonthPagerFragment") == null
                && fragment.yearToggle != null
                && fragment.yearToggle.getCheckedTogglePosition() != 0) {
            fragment.yearToggle.setCheckedTogglePosition(0);
        }
    }
}
