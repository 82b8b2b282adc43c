package wizard;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Registered as the listener on all three date wheels. It keeps the fragment those wheels belong
 * to, stores the chosen date in the fragment and the wizard data, rebuilds the day wheel when the
 * month or year changes, and validates the date.
 */
public final class DateWheelListener implements OnWheelChangedListener {
    public final DateFragment fragment;

    public DateWheelListener(DateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        DateFragment f = fragment;
        if (wheel == f.yearWheel) {
            // index 0 is last year, index 1 this year
            f.selectedYear = f.todayYear - 1 + newValue;
        } else if (wheel == f.monthWheel) {
            f.selectedMonth = newValue;
        } else if (wheel == f.dayWheel) {
            f.selectedDay = newValue + 1;
        }
        if (wheel != f.dayWheel) {
            // may clamp selectedDay to the new month's length
            f.updateDayWheel(f.selectedYear, f.selectedMonth, f.selectedDay, true, false);
        }
        if (f.setupData != null) {
            f.setupData.startYear = f.selectedYear;
            f.setupData.startMonth = f.selectedMonth;
            f.setupData.startDay = f.selectedDay;
        }
        f.validateDate(f.selectedYear, f.selectedMonth, f.selectedDay);
    }
}
