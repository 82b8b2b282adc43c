/*
 * Saves edited cycle settings on a background thread and reports the outcome to a host fragment.
 * When the new start day differs from the stored one, the period before the stored start is
 * checked. A new start on or before that period's end is rejected with an error message id;
 * otherwise the period is recalculated and saved, and the averages are refreshed. The new values
 * are then copied onto the stored CycleCalendar and saved, and onPostExecute passes the Boolean
 * result with code 1005.
 */
package app.period.ui;

import timber.log.Timber;

import android.os.AsyncTask;

import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.PeriodRecord;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class UpdateActivePeriodTask extends AsyncTask {
    /**
     * Stays 0 unless the start-date check rejects the change; it is sent to the host with the
     * result.
     */
    public int errorMessageId = 0;
    public final CallbackFragment host;
    public final CycleCalendar cycleSettings;

    public UpdateActivePeriodTask(CallbackFragment callbackFragment, CycleCalendar cycleSettings) {
        super();
        this.host = callbackFragment;
        this.cycleSettings = cycleSettings;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        CycleCalendar newData = this.cycleSettings;
        try {
            PeriodApp instance = PeriodApp.instance;
            PeriodDbHelper dbHelper = new PeriodDbHelper(instance);
            CycleCalendar current = CycleCalendar.getInstance(instance);
            if (!PeriodUtils.isSameDay(current.startCalendar(), newData.startCalendar())) {
                PeriodRecord period = dbHelper.getPreviousPeriod(current.startYear, current.startMonth, current.startDay);
                if (period != null) {
                    GregorianCalendar newDate = new GregorianCalendar(newData.startYear, newData.startMonth, newData.startDay);
                    Calendar periodEndDate = new GregorianCalendar(period.endYear, period.endMonth, period.endDay);
                    // The new cycle start must fall after the previous period has ended
                    if (periodEndDate.after(newDate) || PeriodUtils.isSameDay(periodEndDate, newDate)) {
                        this.errorMessageId = R.string.cycle_start_during_period;
                        return false;
                    }

                    period.recalculate(newDate);
                    // Averages are refreshed only if the period row was updated; the copy and save
                    // below run either way.
                    if (dbHelper.updatePeriodRecord(period)) {
                        dbHelper.updateAverages(newData);
                    }
                }
            }
            PeriodUtils.copyPeriodData(newData, current);
            return PeriodUtils.savePeriodMasterData(instance, current);
        }
        catch (Exception e) {
            Timber.e(e, "updateActivePeriod failed", new Object[0]);
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        Boolean resultObj = (Boolean) o;
        CallbackFragment callback = this.host;
        // Runs on the UI thread; when the callback fragment has no host, the result is dropped.
        if (callback.host != null) {
            callback.host.onSaveResult(resultObj, 1005, this.errorMessageId);
        }
    }
}
