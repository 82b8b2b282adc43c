package app.billing;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.Calendar;

/**
 * Sparse maps are keyed by PeriodDbHelper.toDateKey and may be null: periodDays numbers the days
 * of each period from 1, ovulationDays marks ovulation days and fertileDays numbers the days of
 * each fertile window from 1. currentDay counts the days from startDate to today, both included.
 */
public final class CycleData {
    public SparseIntArray periodDays;
    public SparseBooleanArray ovulationDays;
    public SparseIntArray fertileDays;
    public SparseArray dayRecords;
    public int currentDay;
    public Calendar startDate;
}
