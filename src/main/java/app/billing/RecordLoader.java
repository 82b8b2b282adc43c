/*
 * Loads daily data off the main thread for a loader-based screen. Mode 0 returns today's
 * DayRecord; any other mode returns a DayEntry with today's temperature and the temperatures of
 * the four days before today, as DatedValue items. The last result is cached in data:
 * onStartLoading redelivers it at once and reloads only when the cache is empty or five minutes
 * have passed. onStopLoading cancels loads in progress, and onReset also clears the cache.
 */
package app.billing;

import androidx.loader.content.AsyncTaskLoader;

import timber.log.Timber;

import android.content.Context;

import com.zenrelix.period.utils.DayRecord;

import java.util.ArrayList;
import java.util.Calendar;

public final class RecordLoader extends AsyncTaskLoader {

    /**
     * Holds a DayRecord in mode 0 and a DayEntry in any other mode; it is set on delivery and
     * cleared by onReset.
     */
    public Object data;
    /**
     * Only 0 is checked for; every other value takes the temperature path in each method.
     */
    public final int mode;
    /**
     * Milliseconds of the last completed load; 0 after onReset() resets it.
     */
    public long lastLoadTime;

    public RecordLoader(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Caches the result before passing it on, so onStartLoading can redeliver it later. A null
     * result passes the cast and is cached as null, which forces a reload on the next start.
     */
    @Override
    public final void deliverResult(Object obj) {
        switch (this.mode) {
            case 0:
                data = (DayRecord) obj;
                super.deliverResult(data);
                return;
            default:
                data = (DayEntry) obj;
                super.deliverResult(data);
                return;
        }
    }

    @Override
    public final Object loadInBackground() {
        DayRecord dayRecord;
        DayEntry dayEntry;
        Object[] objArr;
        switch (this.mode) {
            case 0:
                objArr = new Object[0];
                Timber.d("loadInBackground() entered", objArr);
                Calendar todayCal = Calendar.getInstance();
                dayRecord = null;
                try {
                    // A new helper each time still uses the shared static database. Calendar.MONTH
                    // counts from 0, so this finds only rows whose month was stored the same way.
                    dayRecord = new PeriodDbHelper(getContext()).getDayRecord(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
                    // getDayRecord returns null only when the query failed, so an empty record for
                    // today stands in for it.
                    if (dayRecord == null) {
                        dayRecord = new DayRecord(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
                    }
                    // Set only when the lookup did not throw, so a failed load leaves the previous
                    // time in place.
                    lastLoadTime = System.currentTimeMillis();
                } catch (Exception e) {
                    objArr = new Object[0];
                    Timber.e(e, "Load daily records failed", objArr);
                }
                return dayRecord;
            default:
                objArr = new Object[0];
                Timber.d("loadInBackground() entered", objArr);
                todayCal = Calendar.getInstance();
                dayEntry = null;
                try {
                    ArrayList<DatedValue> recs = new ArrayList<>(4);
                    PeriodDbHelper dbHelper = new PeriodDbHelper(getContext());
                    dayRecord = dbHelper.getDayRecord(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
                    // The clone keeps today's date as the loop bound while todayCal is moved back
                    // four days and walked forward again.
                    Calendar cal = (Calendar) todayCal.clone();
                    todayCal.add(Calendar.DAY_OF_MONTH, -4);
                    // Stays -1.0 when today's lookup fails and returns null.
                    double todayTemp = -1.0;
                    if (dayRecord != null) {
                        todayTemp = dayRecord.temperature;
                    }
                    // one entry for each of the four days before today; todayCal ends back at today
                    while (cal.after(todayCal)) {
                        dayRecord = dbHelper.getDayRecord(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
                        if (dayRecord == null) {
                            dayRecord = new DayRecord(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));
                        }
                        // Each entry gets its own clone because todayCal keeps changing as the
                        // loop advances.
                        recs.add(new DatedValue((Calendar) todayCal.clone(), dayRecord.temperature));
                        todayCal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    lastLoadTime = System.currentTimeMillis();
                    dayEntry = new DayEntry();
                    dayEntry.temperature = todayTemp;
                    dayEntry.records = recs;
                    // After the loop, todayCal has been walked back to today, so the entry is
                    // dated today.
                    dayEntry.date = todayCal;
                } catch (Exception e2) {
                    objArr = new Object[0];
                    Timber.e(e2, "Load daily records failed", objArr);
                }
                // Stays null when any step above throws, and deliverResult then caches null.
                return dayEntry;
        }
    }

    /**
     * Both branches do the same thing: cancel any running load, drop the cache and zero the
     * timestamp, so the next start always reloads.
     */
    @Override
    public final void onReset() {
        switch (this.mode) {
            case 0:
                cancelLoad();
                data = null;
                lastLoadTime = 0;
                return;
            default:
                cancelLoad();
                data = null;
                lastLoadTime = 0;
                return;
        }
    }

    /**
     * Redelivers cached data at once and calls forceLoad() when nothing is cached or 300000 ms (5 min)
     * have passed. lastLoadTime is set to now either way, so the window restarts on every call.
     */
    @Override
    public final void onStartLoading() {
        switch (this.mode) {
            case 0:
                if (data != null) {
                    super.deliverResult((DayRecord) data);
                }
                if (data == null || System.currentTimeMillis() - lastLoadTime >= 300000) {
                    forceLoad();
                }
                lastLoadTime = System.currentTimeMillis();
                return;
            default:
                if (data != null) {
                    super.deliverResult((DayEntry) data);
                }
                if (data == null || System.currentTimeMillis() - lastLoadTime >= 300000) {
                    forceLoad();
                }
                lastLoadTime = System.currentTimeMillis();
                return;
        }
    }

    /**
     * Cancels a running load but keeps data, so the next onStartLoading can redeliver it without
     * touching the database.
     */
    @Override
    public final void onStopLoading() {
        switch (this.mode) {
            case 0:
                cancelLoad();
                return;
            default:
                cancelLoad();
                return;
        }
    }

}
