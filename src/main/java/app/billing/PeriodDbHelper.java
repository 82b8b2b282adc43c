/*
 * Stores period and day records in two SQLite tables, period and day_record, and hands them back
 * as PeriodRecord and DayRecord objects or as open Cursors. Every method goes through one static
 * database handle that getDatabase opens lazily and shares across all helper instances. Writes
 * build their SQL by concatenating field values, run inside a transaction, and flag the backup
 * manager only after the statement succeeds. Reads that need date order or date ranges pack year,
 * month and day into one integer with the same formula that toDateKey uses. updateAverages derives
 * average period, cycle and luteal lengths from all stored periods and writes them into a
 * CycleCalendar.
 */
package app.billing;

import timber.log.Timber;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import backup.account.BackupManager2;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

public final class PeriodDbHelper extends SQLiteOpenHelper {

    /**
     * Version 2 is the schema that onCreate builds directly; a database still at version 1 is
     * brought up to it by onUpgrade.
     */
    private static final int DB_VERSION = 2;
    /**
     * Shared by every PeriodDbHelper instance once it is set; whichever helper reaches getDatabase
     * first is the one that opens it.
     */
    public static SQLiteDatabase database;
    public final Context context;

    public PeriodDbHelper(Context context) {
        super(context, "perioddb", null, DB_VERSION);
        this.context = context;
    }

    /**
     * Packs a date into an integer that sorts in date order as long as month and day stay below
     * 100, so months counted from 0 work too; for example, (5, 11, 30) gives 50000 + 1100 + 30 =
     * 51130, which sorts after (5, 11, 29) = 51129 and before (6, 0, 1) = 60001.
     */
    public static int toDateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Synchronized, so two threads can't both find the field null and open two handles. After the
     * first call, the helper passed in is ignored and the cached handle comes back.
     */
    public static synchronized SQLiteDatabase getDatabase(PeriodDbHelper periodDbHelper) {
        if (database == null) {
            database = periodDbHelper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Returns true only when the statement commits. Because of the unique index on the start date,
     * "insert or replace" deletes any row with the same start date and inserts a new one; _id is
     * not supplied, so the new row gets a new one.
     */
    public boolean insertPeriodRecord(PeriodRecord periodRecord) {
        boolean result = false;
        // Sits outside the try, so a failure to open the database reaches the caller as an
        // exception rather than as false.
        SQLiteDatabase db = getDatabase(this);
        try {
            db.beginTransaction();
            // A null note is stored as the empty string, and single quotes are doubled so the text
            // stays inside the quoted SQL literal.
            String note = (periodRecord.note != null ? periodRecord.note : "").replace("'", "''");
            db.execSQL("insert or replace into period(start_year,start_month,start_day,end_year,end_month,end_day"
                    + ",ovulation_year,ovulation_month,ovulation_day,period_length,cycle_length,luteal_length,note,mood,pms,headache,symptoms) "
                    + "values(" + periodRecord.startYear + "," + periodRecord.startMonth + "," + periodRecord.startDay + "," +
                    periodRecord.endYear + "," + periodRecord.endMonth + "," + periodRecord.endDay + ","
                    + periodRecord.ovulationYear + "," + periodRecord.ovulationMonth + "," + periodRecord.ovulationDay + ","
                    + periodRecord.periodLength + "," + periodRecord.cycleLength + "," + periodRecord.lutealLength + ",'"
                    + note + "'," + periodRecord.mood + "," + periodRecord.pms
                    + "," + periodRecord.headache + "," + periodRecord.symptoms + ")");
            // Marks the transaction for commit; if execSQL throws first, endTransaction in finally
            // rolls it back instead.
            db.setTransactionSuccessful();
            // Reached only when the write went through, so a failed write never marks data as
            // changed for backup.
            BackupManager2.setDataChanged(context, true);
            result = true;
        } catch (Exception e) {
            Timber.e(e, "addPeriodRecord", new Object[0]);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Matches the row by _id. If no row has that id, nothing changes but the method still returns
     * true and flags a backup. Moving the start date onto one another row already uses breaks the
     * unique index, so the write rolls back and the method returns false.
     */
    public boolean updatePeriodRecord(PeriodRecord periodRecord) {
        boolean result = false;
        SQLiteDatabase db = getDatabase(this);
        try {
            db.beginTransaction();
            String note = (periodRecord.note != null ? periodRecord.note : "").replace("'", "''");
            db.execSQL("update period set start_year = " + periodRecord.startYear +
                    ",start_month = " + periodRecord.startMonth
                    + ",start_day = " + periodRecord.startDay +
                    ",end_year = " + periodRecord.endYear +
                    ",end_month = " + periodRecord.endMonth +
                    ",end_day = " + periodRecord.endDay +
                    ",ovulation_year = " + periodRecord.ovulationYear +
                    ",ovulation_month = " + periodRecord.ovulationMonth +
                    ",ovulation_day = " + periodRecord.ovulationDay
                    + ",period_length = " + periodRecord.periodLength + ",cycle_length = " + periodRecord.cycleLength
                    + ",luteal_length = " + periodRecord.lutealLength + ",note = '" + note + "',mood = " + periodRecord.mood +
                    ",pms = " + periodRecord.pms
                    + ",headache = " + periodRecord.headache + ",symptoms = " + periodRecord.symptoms +
                    " where _id = " + periodRecord.id);

            db.setTransactionSuccessful();
            BackupManager2.setDataChanged(context, true);
            result = true;
        } catch (Exception e) {
            Timber.e(e, "addPeriodRecord", new Object[0]);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the earliest period whose start date is strictly after the given day, or null when
     * there is none or the query fails. A period that starts exactly on that day is excluded here
     * and in getPreviousPeriod alike.
     */
    public PeriodRecord getNextPeriod(int year, int month, int day) {
        Cursor period = null;
        PeriodRecord period_result = null;
        try {
            int start_date = toDateKey(year, month, day);

            SQLiteDatabase db = getDatabase(this);

            // Builds the same packed key as toDateKey inside SQL, then sorts by the three start
            // columns and keeps one row.
            period = db.rawQuery("select * from period where (start_year*10000 + start_month*100 + start_day)  > " + start_date
                    + " order by start_year, start_month, start_day limit 1", null);
            // moveToFirst is false on an empty result, so period_result stays null.
            if (period != null && period.moveToFirst()) {
                // Columns are looked up by name, so the order of columns in select * does not
                // matter to the mapping below.
                int id = period.getColumnIndex("_id");
                int start_year = period.getColumnIndex("start_year");
                int start_month = period.getColumnIndex("start_month");
                int start_day = period.getColumnIndex("start_day");
                int end_year = period.getColumnIndex("end_year");
                int end_month = period.getColumnIndex("end_month");
                int end_day = period.getColumnIndex("end_day");
                int ovulation_year = period.getColumnIndex("ovulation_year");
                int ovulation_month = period.getColumnIndex("ovulation_month");
                int ovulation_day = period.getColumnIndex("ovulation_day");
                int period_length = period.getColumnIndex("period_length");
                int cycle_length = period.getColumnIndex("cycle_length");
                int luteal_length = period.getColumnIndex("luteal_length");
                int note = period.getColumnIndex("note");
                int mood = period.getColumnIndex("mood");
                int pms = period.getColumnIndex("pms");
                int headache = period.getColumnIndex("headache");
                int symptoms = period.getColumnIndex("symptoms");
                // Arguments follow the PeriodRecord constructor order: id, the start, end and
                // ovulation dates, the three lengths, then note, mood, pms, headache and symptoms.
                period_result = new PeriodRecord(period.getInt(id), period.getInt(start_year), period.getInt(start_month), period.getInt(start_day),
                        period.getInt(end_year), period.getInt(end_month), period.getInt(end_day),
                        period.getInt(ovulation_year), period.getInt(ovulation_month), period.getInt(ovulation_day),
                        period.getInt(period_length), period.getInt(cycle_length), period.getInt(luteal_length),
                        period.getString(note), period.getInt(mood), period.getInt(pms), period.getInt(headache), period.getInt(symptoms));
            }
        } catch (Exception e) {
            Timber.e(e, "getPreviousPeriod", new Object[0]);
        } finally {
            // Runs on success, on an empty result and after a logged exception alike, so the
            // cursor is always released.
            if (period != null) {
                period.close();
            }
        }

        return period_result;
    }

    /**
     * Returns the latest period that starts strictly before the given day, or null when there is
     * none or on error. Together with getNextPeriod, it looks at neighbours only by start date.
     */
    public PeriodRecord getPreviousPeriod(int year, int month, int day) {
        Cursor period = null;
        PeriodRecord period_result = null;
        try {
            int end_date = toDateKey(year, month, day);

            SQLiteDatabase db = getDatabase(this);

            // The descending sort on all three start columns, with limit 1, picks the closest
            // earlier start.
            period = db.rawQuery("select * from period where (start_year*10000 + start_month*100 + start_day)  < " + end_date
                    + " order by start_year desc, start_month desc, start_day desc limit 1", null);
            if (period != null && period.moveToFirst()) {
                int id = period.getColumnIndex("_id");
                int start_year = period.getColumnIndex("start_year");
                int start_month = period.getColumnIndex("start_month");
                int start_day = period.getColumnIndex("start_day");
                int end_year = period.getColumnIndex("end_year");
                int end_month = period.getColumnIndex("end_month");
                int end_day = period.getColumnIndex("end_day");
                int ovulation_year = period.getColumnIndex("ovulation_year");
                int ovulation_month = period.getColumnIndex("ovulation_month");
                int ovulation_day = period.getColumnIndex("ovulation_day");
                int period_length = period.getColumnIndex("period_length");
                int cycle_length = period.getColumnIndex("cycle_length");
                int luteal_length = period.getColumnIndex("luteal_length");
                int note = period.getColumnIndex("note");
                int mood = period.getColumnIndex("mood");
                int pms = period.getColumnIndex("pms");
                int headache = period.getColumnIndex("headache");
                int symptoms = period.getColumnIndex("symptoms");
                period_result = new PeriodRecord(period.getInt(id), period.getInt(start_year), period.getInt(start_month), period.getInt(start_day),
                        period.getInt(end_year), period.getInt(end_month), period.getInt(end_day),
                        period.getInt(ovulation_year), period.getInt(ovulation_month), period.getInt(ovulation_day),
                        period.getInt(period_length), period.getInt(cycle_length), period.getInt(luteal_length),
                        period.getString(note), period.getInt(mood), period.getInt(pms), period.getInt(headache), period.getInt(symptoms));
            }
        } catch (Exception e) {
            Timber.e(e, "getPreviousPeriod", new Object[0]);
        } finally {
            if (period != null) {
                period.close();
            }
        }

        return period_result;
    }

    /**
     * Returns periods starting in year, plus those starting in the year before whose end or
     * ovulation falls in year; a period with start_year 9 and end_year 10 is included for year 10.
     * The caller owns the returned cursor and must close it, and null means the query failed.
     */
    public Cursor getPeriodCursorForYear(int year) {
        Cursor c = null;

        try {
            SQLiteDatabase db = getDatabase(this);

            int prevYear = year - 1;
            c = db.rawQuery("select * from period where (start_year = " + year +
                    ") or (start_year = " + prevYear + " and end_year = " + year + ") or (start_year = " + prevYear + " and ovulation_year = " + year
                    + ") order by start_year, start_month, start_day", null);
            return c;
        } catch (Exception e) {
            Timber.e(e, "getPeriodCursor", new Object[0]);
        }

        return null;
    }

    /**
     * The ascending branch returns every period; the descending branch returns only the 24 most
     * recent by start date. Either way the caller closes the cursor, and null means an error.
     */
    public Cursor getPeriodCursor(boolean ascending) {
        Cursor c = null;

        try {
            SQLiteDatabase db = getDatabase(this);

            if (ascending) {
                c = db.rawQuery("select * from period order by start_year, start_month, start_day", null);
            } else {
                c = db.rawQuery("select * from period order by start_year desc, start_month desc, start_day desc limit 24", null);
            }
            return c;
        } catch (Exception e) {
            Timber.e(e, "getPeriodCursor", new Object[0]);
        }

        return null;
    }

    /**
     * True only for an exact match on the start date. The return inside try still runs finally, so
     * the cursor is closed on that path as well.
     */
    public boolean periodExists(int year, int month, int day) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase(this);

            c = db.rawQuery("select 1 from period where start_year  = " + year +
                    " and start_month  = " + month + " and start_day  = " + day, null);
            if (c != null && c.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Timber.e(e, "periodExists", new Object[0]);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * Returns false only when an exception is thrown. On an empty table, moveToFirst fails, data
     * is left untouched and the method still returns true.
     */
    public boolean updateAverages(CycleCalendar data) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase(this);

            c = db.rawQuery("select period_length, cycle_length, luteal_length from period", null);
            if (c != null && c.moveToFirst()) {
                // reminderOffset receives the total row count, including rows whose lengths fall
                // outside the ranges below; it then chooses between the two averaging branches.
                data.reminderOffset = c.getCount();

                // The three input fields serve as running sums in the loop and receive the
                // averages afterwards.
                data.periodLengthInput = 0;
                data.cycleLengthInput = 0;
                data.lutealLengthInput = 0;

                int realCountPeriod = 0;
                int realCountCycle = 0;
                int realCountLuteal = 0;
                // Each column has its own count, so an out-of-range value drops out of that
                // column's average only: period must be 1 to 10, cycle 10 to 55, luteal 5 to 28.
                do {
                    int period = c.getInt(0);
                    if ((period >= 1) && (period <= 10)) {
                        data.periodLengthInput += period;
                        realCountPeriod++;
                    }

                    int cycle = c.getInt(1);
                    if ((cycle >= 10) && (cycle <= 55)) {
                        data.cycleLengthInput += cycle;
                        realCountCycle++;
                    }

                    int luteal = c.getInt(2);
                    if ((luteal >= 5) && (luteal <= 28)) {
                        data.lutealLengthInput += luteal;
                        realCountLuteal++;
                    }
                } while (c.moveToNext());

                // With one row and period 6, the period average is round((4 + 6) / 2) = 5; if that
                // one value were 0, it would be skipped and the result would be round(4 / 1) = 4.
                if (data.reminderOffset == 1) {
                    // With a single period, blend in default lengths (4, 28, 14) before averaging
                    data.periodLengthInput = Math.round((4.0f + (float) data.periodLengthInput) / (realCountPeriod + 1));
                    data.cycleLengthInput = Math.round((28.0f + (float) data.cycleLengthInput) / (realCountCycle + 1));
                    data.lutealLengthInput = Math.round((14.0f + (float) data.lutealLengthInput) / (realCountLuteal + 1));
                } else {
                    // With rows whose cycle lengths are 28, 30 and 60, the 60 is skipped and the
                    // result is round(58 / 2) = 29. If a column has no value in range, the float
                    // division 0/0 gives NaN and Math.round turns that into 0.
                    data.periodLengthInput = Math.round((float) data.periodLengthInput / realCountPeriod);
                    data.cycleLengthInput = Math.round((float) data.cycleLengthInput / realCountCycle);
                    data.lutealLengthInput = Math.round((float) data.lutealLengthInput / realCountLuteal);
                }

                // Runs only after the averages are written, so whatever clampSettings does applies
                // to the final values.
                data.clampSettings();
            }
        } catch (Exception e) {
            Timber.e(e, "getAvgPeriodCursor", new Object[0]);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return true;
    }

    /**
     * The unique index on (year, month, day) makes this an upsert keyed by date: a second save for
     * the same day replaces that day's row. It returns true only when the write commits.
     */
    public boolean insertOrUpdateDayRecord(DayRecord dayRecord) {
        boolean result = false;
        SQLiteDatabase db = getDatabase(this);
        try {
            db.beginTransaction();
            String note = dayRecord.note;
            // Same handling as the period note: null becomes empty text and single quotes are
            // doubled.
            if (note != null) {
                note = note.replace("'", "''");
            } else {
                note = "";
            }

            // Numbers are concatenated as Java text, so doubles such as temperature are written in
            // Double.toString form. The fields go to the columns in the order getDayRecord reads
            // them back, each column to the field of its own name.
            db.execSQL("insert or replace into day_record(year,month,day,note,intercourse,temperature,weight,mood,pms,symptoms,headache,flow,ovulation_test,pregnancy_test) "
                    + "values(" + dayRecord.year + "," + dayRecord.month + "," + dayRecord.day + ",'" + note
                    + "'," + dayRecord.intercourse + "," + dayRecord.temperature + "," + dayRecord.weight
                    + "," + dayRecord.moods + "," + dayRecord.pms + "," + dayRecord.symptoms
                    + "," + dayRecord.headache + "," + dayRecord.flow + "," + dayRecord.ovulationTest
                    + "," + dayRecord.pregnancyTest + ")");
            // Commit is marked only after execSQL succeeds; the backup flag and the true result
            // follow from the same path.
            db.setTransactionSuccessful();
            BackupManager2.setDataChanged(context, true);
            result = true;
        } catch (Exception e) {
            Timber.e(e, "addDayRecord", new Object[0]);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns every day row for one year and month, ordered by day. The caller must close the
     * cursor, and null means the query failed.
     */
    public Cursor getDayCursor(int year, int month) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase(this);
            c = db.rawQuery("select * from day_record where year = " + year + " and month = " + month + " order by year, month, day", null);
            return c;
        } catch (Exception e) {
            Timber.e(e, "getDayCursor", new Object[0]);
        }
        return null;
    }

    /**
     * Has three outcomes: the stored row, a fresh DayRecord(year, month, day) when no row exists,
     * or null when the query throws. Callers tell failure apart from an empty day by checking for
     * null.
     */
    public DayRecord getDayRecord(int year, int month, int day) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase(this);
            c = db.rawQuery("select * from day_record where year = " + year + " and month = " + month
                    + " and day = " + day + " order by year, month, day", null);
            if (c != null && c.moveToFirst()) {
                int year_i = c.getColumnIndex("year");
                int month_i = c.getColumnIndex("month");
                int day_i = c.getColumnIndex("day");
                int note_i = c.getColumnIndex("note");
                int sex_i = c.getColumnIndex("intercourse");
                int temperature_i = c.getColumnIndex("temperature");
                int weight_i = c.getColumnIndex("weight");
                int mood_i = c.getColumnIndex("mood");
                int pms_i = c.getColumnIndex("pms");
                int symptoms_i = c.getColumnIndex("symptoms");
                int headache_i = c.getColumnIndex("headache");
                int flow_i = c.getColumnIndex("flow");
                int test_i = c.getColumnIndex("ovulation_test");
                int pregnancy_i = c.getColumnIndex("pregnancy_test");
                // mood and symptoms are read as longs and temperature and weight as doubles,
                // matching the types DayRecord is given here.
                return new DayRecord(c.getInt(year_i), c.getInt(month_i), c.getInt(day_i),
                        c.getString(note_i), c.getInt(sex_i), c.getDouble(temperature_i), c.getDouble(weight_i),
                        c.getLong(mood_i), c.getInt(pms_i), c.getLong(symptoms_i), c.getInt(headache_i),
                        c.getInt(flow_i), c.getInt(test_i), c.getInt(pregnancy_i));
            }
        } catch (Exception e) {
            Timber.e(e, "getDayCursor", new Object[0]);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached only when the query ran and returned no row, because an exception returns null
        // before this line.
        return new DayRecord(year, month, day);
    }

    /**
     * Runs only when no database file exists, and builds the version 2 schema directly, including
     * the three columns that onUpgrade adds to version 1 databases.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS day_record " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "year INTEGER, " +
                "month INTEGER, " +
                "day INTEGER, " +
                "note TEXT, " +
                "intercourse INTEGER, " +
                "temperature REAL, " +
                "weight REAL, " +
                "mood INTEGER, " +
                "pms INTEGER, " +
                "symptoms INTEGER, " +
                "headache INTEGER, " +
                "flow INTEGER DEFAULT 0, " +
                "ovulation_test INTEGER DEFAULT 0, " +
                "pregnancy_test INTEGER DEFAULT 0" +
                ")");

        // This unique index is what makes "insert or replace" in insertOrUpdateDayRecord replace a
        // day's row instead of adding a second one.
        db.execSQL("CREATE UNIQUE INDEX idx_day_record ON day_record (year, month, day)");

        db.execSQL("CREATE TABLE IF NOT EXISTS period " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "start_year INTEGER, " +
                "start_month INTEGER, " +
                "start_day INTEGER, " +
                "end_year INTEGER, " +
                "end_month INTEGER, " +
                "end_day INTEGER, " +
                "ovulation_year INTEGER, " +
                "ovulation_month INTEGER, " +
                "ovulation_day INTEGER, " +
                "period_length INTEGER, " +
                "cycle_length INTEGER, " +
                "luteal_length INTEGER, " +
                "note TEXT, " +
                "mood INTEGER, " +
                "pms INTEGER, " +
                "headache INTEGER, " +
                "symptoms INTEGER" +
                ")");

        // Gives one period per start date; insertPeriodRecord relies on it to replace, and
        // updatePeriodRecord fails if an update would create a duplicate.
        db.execSQL("CREATE UNIQUE INDEX idx_period ON period (start_year, start_month, start_day)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case runs for a database at that old version. Case 1 has no break, so any case
        // placed below it would also run for version 1 databases.
        switch (oldVersion) {
            case 1:
                // added flow, ovulation test and pregnancy test
                db.execSQL("ALTER TABLE day_record ADD COLUMN flow INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE day_record ADD COLUMN ovulation_test INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE day_record ADD COLUMN pregnancy_test INTEGER DEFAULT 0;");
        }
    }

}
