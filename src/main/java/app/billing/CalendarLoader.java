/*
 * Loads one calendar year off the main thread as an androidx AsyncTaskLoader and returns a
 * CalendarData. Recorded periods for the year come from the database first. For the previous,
 * current and any later year, cycles predicted from cycleSettings are then added to the same
 * month-keyed day lists. Last, when cycleId is set and data exists, per-day records are attached.
 * The fields year, cycleSettings and cycleId must be set before a load starts, while cachedResult
 * and cacheTimestamp let onStartLoading hand back the last result at once and reload only when it
 * is stale.
 */
package app.billing;

import androidx.loader.content.AsyncTaskLoader;

import timber.log.Timber;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarLoader extends AsyncTaskLoader {
    /**
     * Target calendar year; only days whose YEAR field equals it are added to any day list.
     */
    public int year;
    /**
     * Base cycle for predictions and the source of the fertile-window offsets read by
     * markDaysInRange, so it must be non-null whenever that method runs.
     */
    public CycleCalendar cycleSettings;
    /**
     * Cycle whose per-day records are loaded; -1 skips that query entirely.
     */
    public int cycleId;
    /**
     * Last delivered result, handed straight back by onStartLoading.
     */
    public CalendarData cachedResult;
    /**
     * Wall-clock millis of the last onStartLoading call, not of the last finished load; reset to 0
     * by onReset.
     */
    public long cacheTimestamp;

    public CalendarLoader(Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(Object data) {
        // Keeps every delivered result so a later start can hand it back without running a new
        // load.
        cachedResult = (CalendarData) data;
        super.deliverResult(data);
    }

    @Override
    public final Object loadInBackground() {
        Context ctx = getContext();
        Timber.d("loadInBackground() entered", new Object[0]);
        Cursor yearCursor = null;
        CalendarData result = null;

        try {
            Timber.d("Executing request for year: " + this.year);
            // Calendar field 1 is YEAR, 2 is MONTH (0-based) and 5 is DAY_OF_MONTH everywhere in
            // this file.
            Calendar today = Calendar.getInstance();
            int currentYear = today.get(1);
            // Recorded periods are only queried for past years and the current one; a future year
            // goes straight to prediction.
            if (this.year <= currentYear) {
                PeriodDbHelper dbHelper = new PeriodDbHelper(ctx);
                yearCursor = dbHelper.getPeriodCursorForYear(this.year);
                // moveToFirst is false for an empty cursor, which leaves result null for the
                // prediction block or the empty fallback to handle.
                if (yearCursor != null && yearCursor.moveToFirst()) {
                    int idColumn = yearCursor.getColumnIndex("_id");
                    int startYearColumn = yearCursor.getColumnIndex("start_year");
                    int startMonthColumn = yearCursor.getColumnIndex("start_month");
                    int startDayColumn = yearCursor.getColumnIndex("start_day");
                    int endYearColumn = yearCursor.getColumnIndex("end_year");
                    int endMonthColumn = yearCursor.getColumnIndex("end_month");
                    int endDayColumn = yearCursor.getColumnIndex("end_day");
                    int ovulationYearColumn = yearCursor.getColumnIndex("ovulation_year");
                    int ovulationMonthColumn = yearCursor.getColumnIndex("ovulation_month");
                    int ovulationDayColumn = yearCursor.getColumnIndex("ovulation_day");
                    int periodLengthColumn = yearCursor.getColumnIndex("period_length");
                    int cycleLengthColumn = yearCursor.getColumnIndex("cycle_length");
                    int lutealLengthColumn = yearCursor.getColumnIndex("luteal_length");
                    int noteColumn = yearCursor.getColumnIndex("note");
                    int moodColumn = yearCursor.getColumnIndex("mood");
                    int pmsColumn = yearCursor.getColumnIndex("pms");
                    int headacheColumn = yearCursor.getColumnIndex("headache");
                    int symptomsColumn = yearCursor.getColumnIndex("symptoms");
                    int periodCount = yearCursor.getCount();
                    ArrayList periodRecords = new ArrayList(periodCount);
                    SparseArray periodDays = new SparseArray();
                    SparseArray ovulationDays = new SparseArray();
                    SparseArray predictedDays = new SparseArray();

                    // Each row becomes a PeriodRecord, and then its days from start through end
                    // inclusive are added to periodDays under their month.
                    do {
                        PeriodRecord periodRecord = new PeriodRecord(yearCursor.getInt(idColumn),
                                yearCursor.getInt(startYearColumn),
                                yearCursor.getInt(startMonthColumn),
                                yearCursor.getInt(startDayColumn),
                                yearCursor.getInt(endYearColumn),
                                yearCursor.getInt(endMonthColumn),
                                yearCursor.getInt(endDayColumn),
                                yearCursor.getInt(ovulationYearColumn),
                                yearCursor.getInt(ovulationMonthColumn),
                                yearCursor.getInt(ovulationDayColumn),
                                yearCursor.getInt(periodLengthColumn),
                                yearCursor.getInt(cycleLengthColumn),
                                yearCursor.getInt(lutealLengthColumn),
                                yearCursor.getString(noteColumn),
                                yearCursor.getInt(moodColumn),
                                yearCursor.getInt(pmsColumn),
                                yearCursor.getInt(headacheColumn),
                                yearCursor.getInt(symptomsColumn));
                        periodRecords.add(periodRecord);
                        Calendar cycleEnd;
                        Calendar cycleDaysCursor = new GregorianCalendar(periodRecord.startYear, periodRecord.startMonth, periodRecord.startDay);
                        cycleEnd = new GregorianCalendar(periodRecord.endYear, periodRecord.endMonth, periodRecord.endDay);
                        // a period that began in the previous year is marked from January 1st
                        if(cycleDaysCursor.get(1) < this.year && cycleEnd.get(1) == this.year) {
                            cycleDaysCursor = new GregorianCalendar(this.year, 0, 1);
                        }

                        // Steps one day at a time; the exit branch only runs once the cursor has
                        // passed the end day, so ovulation and the fertile window are marked after
                        // the period days. If the end comes before the start, only that marking
                        // happens.
                        while(true) {
                            if(!cycleEnd.after(cycleDaysCursor) && !PeriodUtils.isSameDay(cycleEnd, cycleDaysCursor)) {
                                if(periodRecord.ovulationYear == this.year) {
                                    ArrayList ovulationList = (ArrayList)ovulationDays.get(periodRecord.ovulationMonth);
                                    if(ovulationList == null) {
                                        ovulationList = new ArrayList();
                                        ovulationDays.put(periodRecord.ovulationMonth, ovulationList);
                                    }

                                    ovulationList.add(Integer.valueOf(periodRecord.ovulationDay));
                                }

                                // Runs even when the ovulation falls outside the target year,
                                // because the window around it may cross into it; markDaysInRange
                                // filters the days by year itself.
                                markDaysInRange(predictedDays, periodRecord.ovulationYear, periodRecord.ovulationMonth, periodRecord.ovulationDay);
                                break;
                            }

                            // Days of a period that runs past December 31 are skipped rather than
                            // ending the walk, so the walk still reaches the end day and the
                            // ovulation step.
                            if(cycleDaysCursor.get(1) == this.year) {
                                int cycleMonth = cycleDaysCursor.get(2);
                                ArrayList days = (ArrayList)periodDays.get(cycleMonth);
                                if(days == null) {
                                    days = new ArrayList();
                                    periodDays.put(cycleMonth, days);
                                }

                                days.add(cycleDaysCursor.get(5));
                            }

                            // add rolls months and years over, so January 31 plus one day gives
                            // February 1.
                            cycleDaysCursor.add(5, 1);
                        }
                    } while(yearCursor.moveToNext());

                    // Built only when the cursor had at least one row, so hasRecords is true here.
                    result = new CalendarData(periodRecords, periodDays, ovulationDays, predictedDays);
                }
            }

            // predicted cycles cover the previous, the current and any later year
            if(currentYear <= this.year || this.year == currentYear - 1) {
                ArrayList periodList;
                SparseArray periodDays;
                SparseArray ovulationDays;
                SparseArray predictedDays;
                // Predictions extend recorded data when it exists, so recorded and predicted days
                // share the same month lists; a day present in both appears twice.
                if(result == null) {
                    periodList = new ArrayList();
                    periodDays = new SparseArray();
                    ovulationDays = new SparseArray();
                    predictedDays = new SparseArray();
                    result = new CalendarData(periodList, periodDays, ovulationDays, predictedDays);
                } else {
                    periodDays = result.periodDays;
                    ovulationDays = result.ovulationDays;
                    predictedDays = result.predictedDays;
                    periodList = result.periodList;
                }

                CycleCalendar cycle = this.cycleSettings;
                // For a future year, jump to the predicted cycle near the start of that year
                // instead of stepping cycle by cycle from the stored one.
                if(currentYear < this.year) {
                    cycle = cycle.cycleAtYearStart(this.year);
                }

                // nextCycle never returns null, so this loop only ends through one of its breaks,
                // the first cycle starting outside the target year and the year before it, or a
                // null cycleSettings.
                predictionLoop:
                for(; cycle != null; cycle = cycle.nextCycle()) {
                    Calendar periodDay = cycle.startCalendar();
                    Calendar periodEnd = cycle.periodStartCalendar();
                    // A cycle that began in the previous year has its period days counted from
                    // January 1, as recorded periods are.
                    if(periodDay.get(1) == this.year - 1) {
                        periodDay = new GregorianCalendar(this.year, 0, 1);
                    } else if(periodDay.get(1) != this.year) {
                        break;
                    }

                    // Added before its days are walked, so a cycle cut off at year end still has
                    // its record in the list.
                    periodList.add(new PeriodRecord(cycle));
                    // Walks from the start through periodStartCalendar() inclusive; for example a
                    // start on December 29 with five period days adds 29, 30 and 31, then reaches
                    // January 1 and stops.
                    while(periodEnd.after(periodDay) || PeriodUtils.isSameDay(periodEnd, periodDay)) {
                        if(periodDay.get(1) != this.year) {
                            // Leaving the year ends all prediction, so this cycle's ovulation and
                            // fertile window are not marked.
                            break predictionLoop;
                        }

                        int monthx = periodDay.get(2);
                        ArrayList daysx = (ArrayList)periodDays.get(monthx);
                        if(daysx == null) {
                            daysx = new ArrayList();
                            periodDays.put(monthx, daysx);
                        }

                        daysx.add(periodDay.get(5));
                        periodDay.add(5, 1);
                    }

                    // Cycles made by nextCycle or cycleAtYearStart have zeroed end fields, so for
                    // them this is derived from cycleLength - lutealLength.
                    Calendar ovulationDate = cycle.ovulationCalendar();
                    int predictionEndYear = ovulationDate.get(1);
                    int predictionEndMonth = ovulationDate.get(2);
                    int predictionEndDay = ovulationDate.get(5);
                    if(predictionEndYear == this.year) {
                        ArrayList ovulationList = (ArrayList)ovulationDays.get(predictionEndMonth);
                        if(ovulationList == null) {
                            ovulationList = new ArrayList();
                            ovulationDays.put(predictionEndMonth, ovulationList);
                        }

                        ovulationList.add(predictionEndDay);
                    }

                    // Unlike the ovulation day, the window is requested for any year;
                    // markDaysInRange keeps only days inside the target year.
                    markDaysInRange(predictedDays, predictionEndYear, predictionEndMonth, predictionEndDay);
                }
            }

            // Still null for a year before last year that had no recorded periods.
            if(result == null) {
                result = new CalendarData();
            }
        } catch (Exception e) {
            // Any failure, including one thrown during prediction, drops the partial data and
            // returns an empty result with hasRecords false.
            Timber.e(e, "There was a problem loading data.", new Object[0]);
            result = new CalendarData();
        } finally {
            // Closed on every path; the prediction block never touches this cursor.
            if(yearCursor != null) {
                yearCursor.close();
            }

        }

        // Day records are only attached to a result with hasRecords true; the empty result keeps
        // dayRecords null.
        if(this.cycleId != -1 && result.hasRecords) {
            Cursor dayCursor = null;
            SparseArray dayRecordss = null;

            try {
                PeriodDbHelper dbHelper = new PeriodDbHelper(ctx);
                dayCursor = dbHelper.getDayCursor(this.year, this.cycleId);
                if(dayCursor != null && dayCursor.moveToFirst()) {
                    int yearColumn = dayCursor.getColumnIndex("year");
                    int monthColumn = dayCursor.getColumnIndex("month");
                    int dayColumn = dayCursor.getColumnIndex("day");
                    int noteColumn = dayCursor.getColumnIndex("note");
                    int intercourseColumn = dayCursor.getColumnIndex("intercourse");
                    int temperatureColumn = dayCursor.getColumnIndex("temperature");
                    int weightColumn = dayCursor.getColumnIndex("weight");
                    int moodColumn = dayCursor.getColumnIndex("mood");
                    int pmsColumn = dayCursor.getColumnIndex("pms");
                    int symptomsColumn = dayCursor.getColumnIndex("symptoms");
                    int headacheColumn = dayCursor.getColumnIndex("headache");
                    int flowColumn = dayCursor.getColumnIndex("flow");
                    int ovulationTestColumn = dayCursor.getColumnIndex("ovulation_test");
                    int pregnancyTestColumn = dayCursor.getColumnIndex("pregnancy_test");
                    dayRecordss = new SparseArray();

                    do {
                        int day = dayCursor.getInt(dayColumn);
                        DayRecord record = new DayRecord(dayCursor.getInt(yearColumn),
                                dayCursor.getInt(monthColumn),
                                day,
                                dayCursor.getString(noteColumn),
                                dayCursor.getInt(intercourseColumn),
                                dayCursor.getDouble(temperatureColumn),
                                dayCursor.getDouble(weightColumn),
                                dayCursor.getLong(moodColumn),
                                dayCursor.getInt(pmsColumn),
                                dayCursor.getLong(symptomsColumn),
                                dayCursor.getInt(headacheColumn),
                                dayCursor.getInt(flowColumn),
                                dayCursor.getInt(ovulationTestColumn),
                                dayCursor.getInt(pregnancyTestColumn));
                        // Keyed by the day column alone, so there is one entry per day number, and
                        // SparseArray.append replaces an earlier entry that has the same key.
                        dayRecordss.append(day, record);
                    } while(dayCursor.moveToNext());
                }
            } catch (Exception e) {
                // A failed day query is only logged; the period data is still returned with
                // whatever day records were read, or null.
                Timber.e(e, "Load daily records failed", new Object[0]);
            } finally {
                if(dayCursor != null) {
                    dayCursor.close();
                }

            }

            // Assigned even when the query returned no rows, in which case it stays null.
            result.dayRecords = dayRecordss;
        }

        // Stamped on every result returned, empty ones included.
        result.loadedAt = Calendar.getInstance();
        return result;
    }

    @Override
    public final void onReset() {
        // Cancels any running load and drops the cache, so the next start runs a fresh load.
        cancelLoad();
        this.cachedResult = null;
        this.cacheTimestamp = 0L;
    }

    @Override
    public final void onStartLoading() {
        if(this.cachedResult != null) {
            // Calls the superclass directly; the override would only store the same object again.
            super.deliverResult(this.cachedResult);
        }

        // reload when nothing is cached or the cached result is ten minutes old
        if(this.cachedResult == null || System.currentTimeMillis() - this.cacheTimestamp >= 600000L) {
            forceLoad();
        }

        // Updated on every start whether or not a load was forced, so staleness is measured from
        // the last start: with starts at 0, 9 and 12 minutes and a cached result, the 12-minute
        // start sees only 3 minutes passed and does not reload.
        this.cacheTimestamp = System.currentTimeMillis();
    }

    @Override
    public final void onStopLoading() {
        // Cancels an in-flight load but keeps the cache for the next start.
        cancelLoad();
    }

    /**
     * Adds each day from day - fertileStartOffset through day + fertileEndOffset inclusive that
     * lies in the target year, under its month. For example, ovulation on March 14 with offsets 5
     * and 1 adds 9 through 15 to month 2. The do-while checks the first day even if the end comes
     * before it, and lists are appended without removing duplicates.
     */
    public final void markDaysInRange(SparseArray predictedDays, int year, int month, int day) {
        GregorianCalendar startCal = new GregorianCalendar(year, month, day);
        startCal.add(5, -this.cycleSettings.fertileStartOffset);
        GregorianCalendar endCal = new GregorianCalendar(year, month, day);
        endCal.add(5, this.cycleSettings.fertileEndOffset);

        do {
            if(startCal.get(1) == this.year) {
                int monthx = startCal.get(2);
                ArrayList days = (ArrayList)predictedDays.get(monthx);
                if(days == null) {
                    days = new ArrayList();
                    predictedDays.put(monthx, days);
                }

                days.add(startCal.get(5));
            }

            startCal.add(5, 1);
        } while(endCal.after(startCal) || PeriodUtils.isSameDay(startCal, endCal));

    }
}
