package app.billing;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.Calendar;

/**
 * Sparse maps are keyed by PeriodDbHelper.dateKey and may be null.
 */
public final class CycleData {
    public SparseIntArray periodDays;
    public SparseBooleanArray ovulationDays;
    public SparseIntArray dayIndexes;
    public SparseArray dayRecords;
    public int currentDay;
    public Calendar startDate;
}
