/*
 * Stores one temperature value for a given date off the main thread and reports whether the write
 * succeeded. doInBackground loads that day's record, creating one for the date when none exists,
 * sets only its temperature and writes it; onPostExecute hands the Boolean result to the owner
 * fragment's current host with type 1004, or drops it when no host is set.
 */
package app.period.ui;

import android.os.AsyncTask;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.utils.DayRecord;

import app.billing.PeriodDbHelper;

public final class SaveDayTask2 extends AsyncTask
{
    public final CallbackFragment owner;
    public final int year;
    public final int month;
    public final int day;
    public final double value;

    public SaveDayTask2(CallbackFragment callbackfragment, int pYear, int pMonth, int pDay, double pValue)
    {
        super();
        owner = callbackfragment;
        year = pYear;
        month = pMonth;
        day = pDay;
        value = pValue;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        PeriodApp application = PeriodApp.instance;
        PeriodDbHelper periodDbHelper = new PeriodDbHelper(application);
        DayRecord dayRecord = periodDbHelper.getDayRecord(year, month, day);
        if(dayRecord == null)
            dayRecord = new DayRecord(year, month, day);
        dayRecord.temperature = value;
        return periodDbHelper.insertOrUpdateDayRecord(dayRecord);
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        SaveResultListener target = owner.host;
        if(target != null)
            target.onSaveResult(result, 1004, 0);
    }
}
