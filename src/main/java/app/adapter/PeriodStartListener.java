/*
 * Date-set callback of the period editor's start picker: a new start date is written into the
 * editor's selection, and the end picker then either keeps its date or is reset to the expected
 * end, depending on how that date relates to the new start. onDateSet needs target to be a
 * PeriodEditFragment; kind is stored but not read here.
 */
package app.adapter;

import timber.log.Timber;

import com.zenrelix.period.R;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.period.ui.PeriodEditFragment;

import callbacks.DateSetListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class PeriodStartListener implements DateSetListener {
    public final int kind;
    public final Object target;

    public PeriodStartListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PeriodStartListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        Object[] args = new Object[0];
        Timber.d("periodStartListener changed", args);
        PeriodEditFragment editor = (PeriodEditFragment) this.target;
        CycleCalendar range = editor.selection;
        // Picking the start date that is already stored does nothing, so the end date is left
        // alone.
        if (range.startYear != year || range.startMonth != month || range.startDay != day) {
            range.startYear = year;
            range.startMonth = month;
            range.startDay = day;
            // Both calendars have their time cleared so the same-day and day-count checks below
            // compare whole dates only.
            GregorianCalendar startDate = range.startCalendar();
            PeriodUtils.clearTime(startDate);
            Calendar endDate = editor.selection.periodStartCalendar();
            PeriodUtils.clearTime(endDate);
            if (!editor.selection.hasRecordedStart()) {
                // busy is true only while the end picker is set from code, and finally resets it
                // even on the early return or if setDate throws. get(1), get(2) and get(5) are
                // YEAR, MONTH and DAY_OF_MONTH.
                try {
                    editor.busy = true;
                    Calendar shownEnd = editor.selection.periodStartCalendar();
                    editor.endDatePicker.setDate(shownEnd.get(1), shownEnd.get(2), shownEnd.get(5));
                    editor.periodEndLabel.setText(R.string.expected_period_end_day);
                    return;
                } finally {
                    editor.busy = false;
                }
            }
            // keep the end date only if it lies within six days after the start
            if (!endDate.before(startDate) && !PeriodUtils.isSameDay(startDate, endDate) && Math.abs(PeriodUtils.daysBetween(endDate, startDate)) <= 6) {
                // With a start on the 10th, an end on the 14th (4 days) returns here and stays. An
                // end on the 10th itself, an earlier day or the 17th (7 days) goes on to be
                // cleared.
                return;
            }
            // The recorded date fields are zeroed before the picker is reset from
            // periodStartCalendar, so the picker shows the value computed after the clear.
            CycleCalendar clearedRange = editor.selection;
            clearedRange.recordedYear = 0;
            clearedRange.recordedMonth = 0;
            clearedRange.recordedDay = 0;
            try {
                editor.busy = true;
                Calendar shownEnd = clearedRange.periodStartCalendar();
                editor.endDatePicker.setDate(shownEnd.get(1), shownEnd.get(2), shownEnd.get(5));
                editor.periodEndLabel.setText(R.string.expected_period_end_day);
            } finally {
                editor.busy = false;
            }
        }
    }

}
