/*
 * Deletes off the main thread in doInBackground and reports on the main thread in onPostExecute.
 * owner and record are fixed at construction, and the Boolean result carries any failure across.
 */
package com.zenrelix.period;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.zenrelix.period.utils.PeriodRecord;

import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.period.ui.ListenerFragment;
import app.period.ui.SaveResultListener;
import backup.account.BackupManager2;
import timber.log.Timber;

/**
 * Deletes one stored period (found by its start date), queues the deletion for the backup,
 * recomputes the averages and reports to the listener fragment with code 1002.
 */
public final class DeletePeriodTask extends AsyncTask<Void, Void, Boolean> {
    public final ListenerFragment owner;
    public final PeriodRecord record;

    public DeletePeriodTask(ListenerFragment owner, PeriodRecord record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        PeriodApp app = PeriodApp.instance;
        PeriodDbHelper dbHelper = new PeriodDbHelper(app);
        try {
            SQLiteDatabase db = PeriodDbHelper.getDatabase(dbHelper);
            // Rows are matched by start year, month and day only; if none match, nothing is
            // deleted, but the backup queue and the averages still run.
            db.delete("period", "start_year = ? and start_month = ? and start_day = ?",
                    new String[]{String.valueOf(record.startYear), String.valueOf(record.startMonth),
                            String.valueOf(record.startDay)});
            BackupManager2.setDataChanged(app, true);
            BackupManager2.queueDeletedRecord(record.toJson());
            CycleCalendar cycleCalendar = CycleCalendar.getInstance(app);
            // The averages are recomputed after the delete so they no longer count the removed
            // period; the master data saved next uses the same CycleCalendar.
            dbHelper.updateAverages(cycleCalendar);
            return PeriodUtils.savePeriodMasterData(app, cycleCalendar);
        } catch (Exception e) {
            // Any exception, from the database or the backup calls, ends the task with false.
            Timber.e(e, "deletePeriod");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // saveListener is read only at completion; if it is null, the result is dropped.
        SaveResultListener listener = owner.saveListener;
        if (listener != null) {
            listener.onSaveResult(result, 1002, 0);
        }
    }
}
