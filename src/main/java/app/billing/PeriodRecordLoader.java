/*
 * Loads all stored period records off the main thread and caches them for delivery.
 * loadInBackground turns every cursor row into a PeriodRecord and can append a placeholder record
 * built from CycleCalendar. It then wraps the list in a RecordResult, which deliverResult keeps.
 * onStartLoading hands back the cached result at once and reloads only when nothing is cached or
 * the cache is ten minutes old. onReset clears both the cache and its timestamp.
 */
package app.billing;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import timber.log.Timber;

import android.database.Cursor;


import com.zenrelix.period.utils.PeriodRecord;

import java.util.ArrayList;


public final class PeriodRecordLoader extends AsyncTaskLoader {
    /**
     * Passed to the cursor query; when true, a placeholder record is also added at the end of the
     * list.
     */
    public final boolean includeEmptyRecord;

    /**
     * Last delivered result, reused by onStartLoading; null before the first delivery and after
     * reset.
     */
    public RecordResult result;
    /**
     * Time in milliseconds of the last successful load or start; set to 0 by onReset.
     */
    public long loadedAt;

    public PeriodRecordLoader(FragmentActivity context, boolean includeEmptyRecord) {
        super(context);
        this.includeEmptyRecord = includeEmptyRecord;
    }

    @Override
    public final void deliverResult(Object result) {
        // Caches the result before passing it on, so a later start can redeliver it without
        // querying again.
        this.result = (RecordResult) result;
        super.deliverResult(result);
    }

    @Override
    public final Object loadInBackground() {
        Timber.i("loadInBackground() entered", new Object[0]);
        Cursor cursor = null;
        try {
            ArrayList result = new ArrayList();
            PeriodDbHelper periodHelper = new PeriodDbHelper(getContext());
            cursor = periodHelper.getPeriodCursor(includeEmptyRecord);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once before the loop rather than once per row.
                int idValueColIdx = cursor.getColumnIndex("_id");
                int dateStartYearColIdx = cursor.getColumnIndex("start_year");
                int dateStartMonthColIdx = cursor.getColumnIndex("start_month");
                int dateStartDayColIdx = cursor.getColumnIndex("start_day");
                int dateEndYearColIdx = cursor.getColumnIndex("end_year");
                int dateEndMonthColIdx = cursor.getColumnIndex("end_month");
                int dateEndDayColIdx = cursor.getColumnIndex("end_day");
                int dateOvulationYearColIdx = cursor.getColumnIndex("ovulation_year");
                int dateOvulationMonthColIdx = cursor.getColumnIndex("ovulation_month");
                int dateOvulationDayColIdx = cursor.getColumnIndex("ovulation_day");
                int periodLengthCol = cursor.getColumnIndex("period_length");
                int cycleLengthCol = cursor.getColumnIndex("cycle_length");
                int lutealLengthCol = cursor.getColumnIndex("luteal_length");
                int periodNoteCol = cursor.getColumnIndex("note");
                int periodMoodCol = cursor.getColumnIndex("mood");
                int periodSymptomsCol = cursor.getColumnIndex("symptoms");
                int periodHeadacheCol = cursor.getColumnIndex(("headache"));
                int intVal = cursor.getColumnIndex(("pms"));
                do {
                    // Arguments follow the constructor's positional order, so the pms value is
                    // passed before headache and symptoms even though its index was read last.
                    PeriodRecord periodRecord = new PeriodRecord(
                            cursor.getInt(idValueColIdx),
                            cursor.getInt(dateStartYearColIdx),
                            cursor.getInt(dateStartMonthColIdx),
                            cursor.getInt(dateStartDayColIdx),
                            cursor.getInt(dateEndYearColIdx),
                            cursor.getInt(dateEndMonthColIdx),
                            cursor.getInt(dateEndDayColIdx),
                            cursor.getInt(dateOvulationYearColIdx),
                            cursor.getInt(dateOvulationMonthColIdx),
                            cursor.getInt(dateOvulationDayColIdx),
                            cursor.getInt(periodLengthCol),
                            cursor.getInt(cycleLengthCol),
                            cursor.getInt(lutealLengthCol),
                            cursor.getString(periodNoteCol),
                            cursor.getInt(periodMoodCol),
                            cursor.getInt(intVal),
                            cursor.getInt(periodHeadacheCol),
                            cursor.getInt(periodSymptomsCol)
                    );
                    result.add(periodRecord);
                } while (cursor.moveToNext());
            }
            if (includeEmptyRecord) {
                PeriodRecord today = new PeriodRecord(CycleCalendar.getInstance(getContext()));
                // The placeholder gets -1 for luteal, period and cycle length instead of values
                // from the database.
                today.lutealLength = -1;
                today.periodLength = -1;
                today.cycleLength = -1;
                result.add(today);
            }
            // Set only when the load succeeds; a failed load leaves the previous time in place.
            loadedAt = System.currentTimeMillis();
            RecordResult res = new RecordResult();
            res.records = result;

            return res;
        } catch (Exception ex) {
            // Any failure is logged and the method falls through to return null, so the load
            // yields null instead of throwing.
            Timber.e(ex, "Load daily records failed", new Object[0]);
        } finally {
            // Runs on success and on failure, so the cursor is closed whichever way the method
            // exits.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public final void onStartLoading() {
        if (result != null) {
            super.deliverResult(result);
        }
        // 600000 ms is ten minutes. With loadedAt at 12:00, a start at 12:11 reloads, while a
        // start at 12:05 only redelivers the cache.
        if (result == null || System.currentTimeMillis() - loadedAt >= 600000) {
            forceLoad();
        }
        // Every start resets the timestamp, so the ten-minute age is measured from the latest
        // start, not only from the latest load.
        loadedAt = System.currentTimeMillis();
    }

    @Override
    public final void onStopLoading() {
        // Cancels a running background load; the cached result is kept.
        cancelLoad();
    }

    @Override
    public final void onReset() {
        cancelLoad();
        // Dropping the cache means the next start always triggers a fresh load.
        result = null;
        loadedAt = 0;
    }
}
