/*
 * Builds a CycleData snapshot on a worker thread from two database passes and keeps the last one
 * across starts. loadInBackground first reads stored periods: it numbers each period day and
 * fertile-window day and marks ovulation days in sparse maps keyed by PeriodDbHelper.toDateKey. It
 * then adds the current cycle from cycleCalendar the same way. A second pass reads the day_record
 * table into dayRecords. The first period row's start (firstPeriodDate) and the first day record
 * (firstDayDate) decide startDate and currentDay. deliverResult stores each result in cache,
 * onStartLoading re-delivers it and reloads when it is missing or stale, and onReset clears it.
 */
package app.billing;

import timber.log.Timber;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Loads period, ovulation, fertile-window and daily records into one CycleData and caches the last
 * result between starts. cycleCalendar must be assigned before a load, or the first block fails and its
 * maps come back null.
 */
public final class PeriodLoader
        extends AsyncTaskLoader {
    public GregorianCalendar firstPeriodDate;
    public CycleData cache;
    public CycleCalendar cycleCalendar;
    public Calendar firstDayDate;
    public long lastLoadTime;

    public PeriodLoader(
            Context paramContext) {
        super(paramContext);
    }

    @Override
    public final void deliverResult(
            Object paramObject) {
        // Every delivered result is kept, so a later onStartLoading can hand it out again without
        // touching the database.
        cache = ((CycleData) paramObject);
        super.deliverResult(paramObject);
    }

    @Override
    public final void onStartLoading() {
        if (cache != null) {
            // Calls the superclass directly because the cached object is already stored and only
            // needs to be re-delivered.
            super.deliverResult(cache);
        }
        // reload when nothing is cached or the cached data is older than ten minutes
        if (cache == null || System.currentTimeMillis() - lastLoadTime >= 600000L) {
            forceLoad();
        }
        // Set on every start, even when only the cache was delivered, so the ten-minute window
        // counts from the most recent start rather than the last real load.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void onReset() {
        cancelLoad();
        // Dropping the cache and zeroing the time makes the next start always force a fresh load.
        cache = null;
        lastLoadTime = 0L;
    }

    @Override
    public final Object loadInBackground() {
        int j = 0;
        Timber.d("loadInBackground() entered", new Object[0]);
        // Cleared so a value from an earlier load cannot leak into this one; if the period cursor
        // has no rows it is filled from cycleCalendar further down.
        firstPeriodDate = null;
        CycleData localObject2;

        Cursor localCursor = null;
        ArrayList<PeriodRecord> localArrayList = new ArrayList<>();
        SparseIntArray localSparseIntArray1 = new SparseIntArray();
        SparseBooleanArray localSparseBooleanArray1 = new SparseBooleanArray();
        SparseIntArray localSparseIntArray3 = new SparseIntArray();
        try {
            PeriodDbHelper localPeriodDbHelper1 = new PeriodDbHelper(getContext());
            localCursor = localPeriodDbHelper1.getPeriodCursor(true);
            if ((localCursor != null) && (localCursor.moveToFirst())) {
                PeriodRecord localPeriodRecord;

                int k = localCursor.getColumnIndex("_id");
                int l = localCursor.getColumnIndex("start_year");
                int i1 = localCursor.getColumnIndex("start_month");
                int i2 = localCursor.getColumnIndex("start_day");
                int i3 = localCursor.getColumnIndex("end_year");
                int i4 = localCursor.getColumnIndex("end_month");
                int i5 = localCursor.getColumnIndex("end_day");
                int i6 = localCursor.getColumnIndex("ovulation_year");
                int i7 = localCursor.getColumnIndex("ovulation_month");
                int i8 = localCursor.getColumnIndex("ovulation_day");
                int i9 = localCursor.getColumnIndex("period_length");
                int i10 = localCursor.getColumnIndex("cycle_length");
                int i11 = localCursor.getColumnIndex("luteal_length");
                int i12 = localCursor.getColumnIndex("note");
                int i13 = localCursor.getColumnIndex("mood");
                int i14 = localCursor.getColumnIndex("pms");
                int i15 = localCursor.getColumnIndex("headache");
                int i16 = localCursor.getColumnIndex("symptoms");
                // Taken from the first row only, so it follows the order getPeriodCursor returns.
                // Calendar months are zero-based, so stored months must be too.
                firstPeriodDate = new GregorianCalendar(localCursor.getInt(l), localCursor.getInt(i1), localCursor.getInt(i2));
                do {
                    localPeriodRecord = new PeriodRecord(localCursor.getInt(k), localCursor.getInt(l), localCursor.getInt(i1), localCursor.getInt(i2), localCursor.getInt(i3), localCursor.getInt(i4), localCursor.getInt(i5), localCursor.getInt(i6), localCursor.getInt(i7), localCursor.getInt(i8), localCursor.getInt(i9), localCursor.getInt(i10), localCursor.getInt(i11), localCursor.getString(i12), localCursor.getInt(i13), localCursor.getInt(i14), localCursor.getInt(i15), localCursor.getInt(i16));

                    localArrayList.add(localPeriodRecord);
                    Calendar localCalendar = new GregorianCalendar(localPeriodRecord.startYear, localPeriodRecord.startMonth, localPeriodRecord.startDay);
                    Calendar localCalendar2 = new GregorianCalendar(localPeriodRecord.endYear, localPeriodRecord.endMonth, localPeriodRecord.endDay);
                    // number every day of the period, starting at 1
                    j = 0;
                    // Walks from start to end inclusive, writing 1, 2, 3… per day; a period from
                    // the 3rd to the 7th gets keys numbered 1 to 5, and an end before the start
                    // writes nothing. put replaces existing keys, so where periods overlap the
                    // later row's numbering wins.
                    while ((localCalendar2.after(localCalendar)) || (PeriodUtils.isSameDay(localCalendar2, localCalendar))) {
                        j++;
                        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; add on
                        // field 5 moves one day and rolls over months and years.
                        localSparseIntArray1.put(PeriodDbHelper.toDateKey(localCalendar.get(1), localCalendar.get(2), localCalendar.get(5)), j);

                        localCalendar.add(5, 1);
                    }

                    localSparseBooleanArray1.put(PeriodDbHelper.toDateKey(localPeriodRecord.ovulationYear, localPeriodRecord.ovulationMonth, localPeriodRecord.ovulationDay), true);

                    // Reads cycleCalendar's offsets, so a missing cycleCalendar fails here for the
                    // first stored row, already inside this try.
                    fillCycleDays(localSparseIntArray3, localPeriodRecord.ovulationYear, localPeriodRecord.ovulationMonth, localPeriodRecord.ovulationDay);
                } while (localCursor.moveToNext());
            }
            // The current cycle comes after all stored rows, so its period numbering and fertile
            // days overwrite any stored entries for the same dates.
            CycleCalendar localObject1 = cycleCalendar;
            Calendar localCalendar5 = localObject1.startCalendar();
            Calendar localCalendar3 = localObject1.periodStartCalendar();
            if (firstPeriodDate == null) {
                // With no stored periods, the current cycle's start becomes the reference date
                // used for startDate at the end.
                firstPeriodDate = localObject1.startCalendar();
            }
            localArrayList.add(new PeriodRecord(localObject1));
            j = 0;
            while ((localCalendar3.after(localCalendar5)) || (PeriodUtils.isSameDay(localCalendar3, localCalendar5)))
            {
                j++;
                int i9 = localCalendar5.get(1);
                int i11 = localCalendar5.get(2);
                int i13 = localCalendar5.get(5);
                localSparseIntArray1.put(PeriodDbHelper.toDateKey(i9, i11, i13), j);
                localCalendar5.add(5, 1);
            }
            Calendar localCalendar4 = localObject1.ovulationCalendar();
            int i7 = localCalendar4.get(1);
            int i10 = localCalendar4.get(2);
            int i12 = localCalendar4.get(5);
            int i13 = PeriodDbHelper.toDateKey(i7, i10, i12);
            localSparseBooleanArray1.put(i13, true);

            fillCycleDays(localSparseIntArray3, i7, i10, i12);
            localObject2 = new CycleData();
            localObject2.periodDays = localSparseIntArray1;
            localObject2.ovulationDays = localSparseBooleanArray1;
            localObject2.fertileDays = localSparseIntArray3;
        }
        catch (Exception localException1)
        {
            // Any failure in the period pass leaves all three maps null, but the day-record pass
            // below still runs and fills the rest of the same object.
            Timber.e(localException1, "There was a problem loading data.", new Object[0]);
            localObject2 = new CycleData();
            localObject2.periodDays = null;
            localObject2.ovulationDays = null;
            localObject2.fertileDays = null;
        } finally {
            // Closed in finally so the cursor is released whether the pass finished or threw.
            if (localCursor != null) {
                localCursor.close();
            }
        }
        SparseArray localSparseArray = null;
        Cursor localCursor1 = null;
        try
        {
            PeriodDbHelper localPeriodDbHelper2 = new PeriodDbHelper(getContext());
            try
            {
                // Ordered by date, so the first row gives firstDayDate. SparseArray.append is
                // cheapest when keys arrive in increasing order and falls back to put otherwise.
                localCursor1 = PeriodDbHelper.getDatabase(localPeriodDbHelper2).rawQuery("select * from day_record order by year, month, day", null);
            }
            catch (Exception localException3)
            {
                // A failed query is logged and then handled exactly like an empty table.
                Timber.e(localException3, "getAllDayRecords", new Object[0]);
                localCursor1 = null;
            }

            if ((localCursor1 != null) && (localCursor1.moveToFirst())) {
                int k = localCursor1.getColumnIndex("year");
                int l = localCursor1.getColumnIndex("month");
                int i1 = localCursor1.getColumnIndex("day");
                int i2 = localCursor1.getColumnIndex("note");
                int i3 = localCursor1.getColumnIndex("intercourse");
                int i4 = localCursor1.getColumnIndex("temperature");
                int i5 = localCursor1.getColumnIndex("weight");
                int i6 = localCursor1.getColumnIndex("mood");
                int i7 = localCursor1.getColumnIndex("pms");
                int i8 = localCursor1.getColumnIndex("symptoms");
                int i9 = localCursor1.getColumnIndex("headache");
                int i10 = localCursor1.getColumnIndex("flow");
                int i11 = localCursor1.getColumnIndex("ovulation_test");
                int i12 = localCursor1.getColumnIndex("pregnancy_test");
                firstDayDate = new GregorianCalendar(localCursor1.getInt(k), localCursor1.getInt(l), localCursor1.getInt(i1));
                localSparseArray = new SparseArray<>();
                do {
                    int i13 = localCursor1.getInt(k);
                    int i14 = localCursor1.getInt(l);
                    int i15 = localCursor1.getInt(i1);
                    DayRecord localDayRecord = new DayRecord(i13, i14, i15, localCursor1.getString(i2), localCursor1.getInt(i3), localCursor1.getDouble(i4), localCursor1.getDouble(i5), localCursor1.getLong(i6), localCursor1.getInt(i7), localCursor1.getLong(i8), localCursor1.getInt(i9), localCursor1.getInt(i10), localCursor1.getInt(i11), localCursor1.getInt(i12));
                    localSparseArray.append(PeriodDbHelper.toDateKey(i13, i14, i15), localDayRecord);
                } while (localCursor1.moveToNext());
            }
            else
            {
                // With no day records, today stands in for firstDayDate, so startDate is
                // firstPeriodDate unless that lies after today; dayRecords stays null.
                firstDayDate = Calendar.getInstance();
                localSparseArray = null;
            }
        }
        catch (Exception localException2)
        {
            // An exception while reading rows is logged, and dayRecords then receives whatever
            // localSparseArray holds at that moment.
            Timber.e(localException2, "Load daily records failed", new Object[0]);
        } finally {
            if (localCursor1 != null) {
                localCursor1.close();
            }
        }
        localObject2.dayRecords = localSparseArray;

        Calendar localCalendar1 = Calendar.getInstance();
        Calendar localCalendar6;
        // Picks the earlier of the two dates; on a tie firstPeriodDate is used. If day records
        // begin three days before the first period, startDate is the first day record.
        if (firstDayDate.before(firstPeriodDate))
        {
            localCalendar6 = firstDayDate;
            localObject2.startDate = localCalendar6;
        }
        else
        {
            localCalendar6 = firstPeriodDate;
            localObject2.startDate = localCalendar6;
        }
        // The +1 counts both ends, so when daysBetween returns 0 the start day is day 1.
        localObject2.currentDay = (PeriodUtils.daysBetween(localCalendar1, localObject2.startDate) + 1);


        return localObject2;
    }

    // Numbers the days of the fertile window around the given ovulation date, starting at 1.
    public final void fillCycleDays(
            SparseIntArray paramSparseIntArray,
            int paramInt1,
            int paramInt2,
            int paramInt3) {
        // The window runs from fertileStartOffset days before ovulation to fertileEndOffset days
        // after, both included; with offsets 5 and 1 and ovulation on the 14th, days 9 to 15 are
        // numbered 1 to 7.
        Calendar localCalendar2 = new GregorianCalendar(paramInt1, paramInt2, paramInt3);
        localCalendar2.add(5, -cycleCalendar.fertileStartOffset);
        Calendar localCalendar3 = new GregorianCalendar(paramInt1, paramInt2, paramInt3);
        localCalendar3.add(5, cycleCalendar.fertileEndOffset);

        int i = 0;
        // A do-while writes the first day before any test, so at least one entry is written even
        // when the offsets make the end fall before the start.
        do {
            i++;
            paramInt1 = localCalendar2.get(1);
            paramInt2 = localCalendar2.get(2);
            paramInt3 = localCalendar2.get(5);
            paramSparseIntArray.put(PeriodDbHelper.toDateKey(paramInt1, paramInt2, paramInt3), i);

            localCalendar2.add(5, 1);
        } while ((localCalendar3.after(localCalendar2)) || (PeriodUtils.isSameDay(localCalendar2, localCalendar3)));
    }
}
