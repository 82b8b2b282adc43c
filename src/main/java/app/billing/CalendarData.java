/*
 * Holds one year's calendar result: period days, ovulation days and the days around each
 * ovulation, each a SparseArray from 0-based month to a list of day numbers, plus the period
 * records and the per-day records.
 */
package app.billing;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarData {
    public Calendar loadedAt;
    public final SparseArray periodDays;
    public final ArrayList periodList;
    public final SparseArray ovulationDays;
    public SparseArray dayRecords;
    public final SparseArray predictedDays;
    public final boolean hasRecords;

    /**
     * Empty result with hasRecords false and every collection null; the loader returns it when
     * nothing was found or loading failed.
     */
    public CalendarData() {
        hasRecords = false;
        periodList = null;
        periodDays = null;
        ovulationDays = null;
        predictedDays = null;
    }

    public CalendarData(ArrayList periodList, SparseArray periodDays, SparseArray ovulationDays, SparseArray predictedDays) {
        this.periodList = periodList;
        this.hasRecords = true;
        this.periodDays = periodDays;
        this.ovulationDays = ovulationDays;
        this.predictedDays = predictedDays;
    }
}
