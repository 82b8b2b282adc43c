/*
 * Resets stored data on a background thread and reports the outcome on the main thread. Mode 0
 * clears both database tables, the backup record, the backup queue, the pill settings and alarms,
 * and the cycle data. Other modes remove the newest period row, queue it as deleted, and roll the
 * cycle calendar back to that period. onPostExecute passes the Boolean result and a mode-specific
 * code to the owner's saveListener, if one is set.
 */
package app.period.ui;

import timber.log.Timber;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import adcore.AdManager;
import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.util.AppUtils;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.utils.PeriodRecord;
import format.HtmlFormatter;


// Mode 0 deletes all stored data; any other mode deletes the most recent period.
public final class DataResetTask extends AsyncTask {

    /**
     * Provides saveListener and the restored flag; doInBackground may set restored, and
     * onPostExecute reads it to choose the result code.
     */
    public final ListenerFragment owner;
    public DataResetTask(ListenerFragment owner, int aMode) {
        mode = aMode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public Object doInBackground(Object[] aparams) {

        switch (mode) {
            case 0: {
                Void[] params = (Void[]) aparams;

                PeriodApp token = PeriodApp.instance;
                PeriodDbHelper dbHelper = new PeriodDbHelper(token);
                boolean resultInt;

                try {
                    SQLiteDatabase db = PeriodDbHelper.getDatabase(dbHelper);
                    String sql = null;
                    {
                        // Rows in day_record are deleted before rows in period; both deletes run
                        // on the same database handle.
                        sql = "delete from day_record";
                        db.execSQL(sql);
                    }
                    {
                        sql = "delete from period";
                        db.execSQL(sql);
                    }
                    // After the wipe the data-changed flag is cleared, so the empty tables are not
                    // marked as pending changes.
                    BackupManager2.setDataChanged(dbHelper.context, false);
                } catch (Exception e) {
                    Timber.e(e, "deleteAllData", new Object[0]);
                    // Returning here skips the account, queue, pill and cycle resets below, so
                    // those keep their old values when the delete fails.
                    return false;
                }
                // reset account data
                BackupRecord account = BackupManager2.getBackupRecord(token);
                // The backup record is kept but marked unsynced with an empty username, then
                // written back.
                account.synced = false;
                account.username = "";
                BackupManager2.saveBackupRecord(token, account);
                // The queue is drained while holding the BackupManager2 class lock. A removal
                // failure is thrown as the queue's unchecked FileException, which ends the task
                // with an exception instead of returning false.
                synchronized (BackupManager2.class) {
                    // The null check means the drain is skipped when no backup queue exists.
                    if (BackupManager2.backupStore != null) {
                        while (BackupManager2.backupStore.size() > 0) {
                            BackupManager2.backupStore.remove();
                        }
                    }
                }
                // end reset account data
                HtmlFormatter.configure(token, false);
                // A new MiteVikData with these values replaces the stored pill settings.
                // reminderTime is 15 * 60 = 900 and breakDays is -1.
                MiteVikData pillData = new MiteVikData();
                pillData.active = false;
                pillData.contraception = 0;
                pillData.startDate = 0;
                pillData.activeDays = 0;
                pillData.breakDays = -1;
                pillData.reminderTime = 15 * 60;
                pillData.repeatInterval = 60;
                pillData.title = null;
                pillData.subTitle = null;
                pillData.reminderIcon = 0;
                pillData.lastConfirmedDate = 0;
                pillData.takePlacebo = true;
                pillData.notificationsActive = true;
                pillData.subTitlePatch = null;
                pillData.subTitleRing = null;
                pillData.ringtone = null;
                pillData.ringtoneTitle = null;
                pillData.dirtyData = false;
                // The reset pill settings are written first, then the pill alarm is cancelled.
                pillData.saveToPreferences(false);
                AppUtils.cancelPillAlarm(token);

                // Cycle alarms are cancelled before the cycle data is reset and saved.
                PeriodUtils.cancelCycleAlarms(token);
                CycleCalendar cycleCal = CycleCalendar.getInstance(token);
                PeriodUtils.resetPeriodData(cycleCal);
                // AdManager.resetData gates the final save: if it returns false,
                // savePeriodMasterData is not called and false is returned.
                resultInt = AdManager.resetData(token);
                if (resultInt) {
                    resultInt = PeriodUtils.savePeriodMasterData(token, cycleCal);
                }
                return resultInt;
            }
            default: {

                Void[] params = (Void[]) aparams;

                PeriodApp token = PeriodApp.instance;
                PeriodDbHelper dbHelper = new PeriodDbHelper(token);
                // Starts true, so finding no period row is not treated as a failure.
                boolean resultInt = true;
                PeriodRecord r = null;
                Cursor c = null;
                try {
                    SQLiteDatabase db = PeriodDbHelper.getDatabase(dbHelper);

                    // Sorting by start year, month and day, all descending, with limit 1 picks the
                    // period that started most recently.
                    c = db.rawQuery("select * from period order by start_year desc, start_month desc, start_day desc limit 1", null);

                    // With no row, r stays null and is handled later as the restored case.
                    if (c != null && c.moveToFirst()) {
                        String note;
                        int mood;
                        int pms;
                        int headache;
                        int symptoms;
                        int id;
                        int startYear;
                        int startMonth;
                        int startDay;
                        int endYear;
                        int endMonth;
                        int endDay;
                        int ovulationYear;
                        int ovulationMonth;
                        int ovulationDay;
                        int periodLength;
                        int cycleLength;
                        int lutealLength;

                        int inx = c.getColumnIndex("_id");
                        int inxStartYear = c.getColumnIndex("start_year");
                        int inxStartMonth = c.getColumnIndex("start_month");
                        int inxStartDay = c.getColumnIndex("start_day");
                        int inxEndYear = c.getColumnIndex("end_year");
                        int inxEndMonth = c.getColumnIndex("end_month");
                        int inxEndDay = c.getColumnIndex("end_day");
                        int inxOvulationYear = c.getColumnIndex("ovulation_year");
                        int inxOvulationMonth = c.getColumnIndex("ovulation_month");
                        int inxOvulationDay = c.getColumnIndex("ovulation_day");
                        int inxPeriodLength = c.getColumnIndex("period_length");
                        int inxCycleLength = c.getColumnIndex("cycle_length");
                        int inxLutealLength = c.getColumnIndex("luteal_length");
                        int inxNote = c.getColumnIndex("note");
                        int inxMood = c.getColumnIndex("mood");
                        int inxPms = c.getColumnIndex("pms");
                        int inxHeadache = c.getColumnIndex("headache");
                        int inxSymptoms = c.getColumnIndex("symptoms");

                        id = c.getInt(inx);
                        startYear = c.getInt(inxStartYear);
                        startMonth = c.getInt(inxStartMonth);
                        startDay = c.getInt(inxStartDay);

                        endYear = c.getInt(inxEndYear);
                        endMonth = c.getInt(inxEndMonth);
                        endDay = c.getInt(inxEndDay);

                        ovulationYear = c.getInt(inxOvulationYear);
                        ovulationMonth = c.getInt(inxOvulationMonth);
                        ovulationDay = c.getInt(inxOvulationDay);

                        periodLength = c.getInt(inxPeriodLength);
                        cycleLength = c.getInt(inxCycleLength);
                        lutealLength = c.getInt(inxLutealLength);

                        note = c.getString(inxNote);

                        mood = c.getInt(inxMood);
                        pms = c.getInt(inxPms);
                        headache = c.getInt(inxHeadache);
                        symptoms = c.getInt(inxSymptoms);

                        // The record is rebuilt with id -1; the row's _id is used only in the
                        // delete below.
                        r = new PeriodRecord(-1, startYear,
                                startMonth, startDay,
                                endYear, endMonth, endDay,
                                ovulationYear, ovulationMonth, ovulationDay,
                                periodLength, cycleLength, lutealLength,
                                note,
                                mood, pms, headache, symptoms);

                        String delSql = "delete from period where _id = " + id;
                        db.execSQL(delSql);
                    }
                    // Runs even when no row was found, so the data is marked changed in both
                    // cases.
                    BackupManager2.setDataChanged(dbHelper.context, true);
                } catch (Exception e) {
                    Timber.e(e, "deleteAndReturnLastPeriod", new Object[0]);
                    // Clearing r and the result here means the calendar update below is skipped
                    // and false is returned.
                    resultInt = false;
                    r = null;
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    if (c != null) {
                        c.close();
                    }
                }

                if (resultInt) {
                    CycleCalendar cycleCal = CycleCalendar.getInstance(token);
                    // Master data is loaded before it is changed, so fields not set below keep
                    // their stored values when it is saved again.
                    PeriodUtils.loadPeriodMasterData(token, cycleCal);
                    // With no period left, restored is set and the cycle data is reset and saved.
                    if (r == null) {
                        owner.restored = true;
                        PeriodUtils.resetPeriodData(cycleCal);
                        resultInt = PeriodUtils.savePeriodMasterData(token, cycleCal);
                    } else {
                        // The removed record is queued as JSON before the calendar changes.
                        BackupManager2.queueDeletedRecord(r.toJson());

                        // The removed period's start becomes the current start and its end becomes
                        // the recorded date, while the end fields are cleared. For a period from 3
                        // to 7 March, start is 3 March, recorded is 7 March and end is 0/0/0.
                        cycleCal.startYear = r.startYear;
                        cycleCal.startMonth = r.startMonth;
                        cycleCal.startDay = r.startDay;

                        cycleCal.recordedYear = r.endYear;
                        cycleCal.recordedMonth = r.endMonth;
                        cycleCal.recordedDay = r.endDay;

                        cycleCal.endDay = 0;
                        cycleCal.endMonth = 0;
                        cycleCal.endYear = 0;
                        // Averages are recomputed from the changed calendar before it is saved.
                        dbHelper.updateAverages(cycleCal);
                        resultInt = PeriodUtils.savePeriodMasterData(token, cycleCal);
                    }
                }
                return resultInt;
            }
        }
    }

    @Override
    public void onPostExecute(Object aresultInt) {
        // Nothing is reported when saveListener is null. The Boolean result is passed through,
        // including false.
        switch(mode) {
            case 0: {
                Boolean resultInt = (Boolean) aresultInt;
                SaveResultListener resultListener = owner.saveListener;
                if(resultListener != null) {
                    // Mode 0 always reports code 1001.
                    resultListener.onSaveResult(resultInt, 1001, 0);
                }
                break;
            }
            default: {
                Boolean resultInt = (Boolean) aresultInt;
                SaveResultListener resultListener = owner.saveListener;

                if (resultListener != null) {
                    // Other modes report 1013 when no period was found to delete, and 1002
                    // otherwise.
                    if (owner.restored) {
                        resultListener.onSaveResult(resultInt, 1013, 0);
                    } else {
                        resultListener.onSaveResult(resultInt, 1002, 0);
                    }
                }
                break;
            }
        }
    }
}
