/*
 * Checks the cycle arithmetic of PeriodUtils and CycleCalendar, the day maps that PeriodLoader
 * builds from a cycle, and a round trip of day and period records through PeriodDbHelper, all
 * under Robolectric. The first test fixes a cycle that began 35 days ago with explicit lengths, so
 * each expected day can be worked out by hand from the start date. The second test writes records
 * through the app's database on the Robolectric application context and reads them back field by
 * field and column by column.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.AppSandbox.startedDaysAgo;

import android.content.Context;
import android.database.Cursor;

import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CycleDataTest {
    /**
     * Setting every length explicitly keeps the expected days independent of a new CycleCalendar's
     * defaults. startedDaysAgo places the start date relative to today.
     */
    private static CycleCalendar cycleStartingDaysAgo(int daysAgo) {
        CycleCalendar cycle = startedDaysAgo(new CycleCalendar(), daysAgo);
        cycle.cycleLength = 28;
        cycle.periodLength = 5;
        cycle.lutealLength = 14;
        cycle.fertileStartOffset = 5;
        cycle.fertileEndOffset = 1;
        return cycle;
    }

    /**
     * Builds the integer key that the loader's maps use, from the year, the zero-based Calendar
     * month and the day of the month.
     */
    private static int key(Calendar day) {
        return PeriodDbHelper.toDateKey(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void predictionsFollowTheCycleRules() {
        CycleCalendar cycle = cycleStartingDaysAgo(35);
        GregorianCalendar start = cycle.startCalendar();
        Calendar today = Calendar.getInstance();

        // next period: cycleLength days after the start; ovulation: lutealLength days before it
        Calendar next = (Calendar) start.clone();
        next.add(Calendar.DAY_OF_MONTH, 28);
        // With start S, the next cycle must begin at S+28 and ovulation must fall at S+14, which
        // is cycleLength 28 minus lutealLength 14.
        assertTrue(PeriodUtils.isSameDay(next, cycle.nextCycle().startCalendar()));
        Calendar ovulation = (Calendar) start.clone();
        ovulation.add(Calendar.DAY_OF_MONTH, 14);
        assertTrue(PeriodUtils.isSameDay(ovulation, cycle.ovulationCalendar()));

        // 35 days after the start of a 28-day cycle: 7 days late, past the expected period
        assertEquals(-7, PeriodUtils.daysBetween(cycle.shiftedCalendar(), today));
        // The expected phase codes by day offset are: 0 gives 1, 8 gives 2, 9 gives 3, 16 gives 4,
        // and 35, which is past the 28-day cycle, gives 5.
        assertEquals(5, PeriodUtils.getCyclePhase(cycle, 35));
        assertEquals(1, PeriodUtils.getCyclePhase(cycle, 0));
        assertEquals(2, PeriodUtils.getCyclePhase(cycle, 8));
        assertEquals(3, PeriodUtils.getCyclePhase(cycle, 9));
        assertEquals(4, PeriodUtils.getCyclePhase(cycle, 16));

        // the loader marks the period days, the ovulation day and the fertile window (9th to 15th day)
        PeriodLoader loader = new PeriodLoader(RuntimeEnvironment.getApplication());
        // The cycle is set on the loader directly, and loadInBackground runs on the test thread,
        // so no loader manager or worker thread takes part.
        loader.cycleCalendar = cycle;
        CycleData data = (CycleData) loader.loadInBackground();
        // periodDays holds each day's number within the period: 1 on the start day and 5 four days
        // later, the last day of a 5-day period.
        assertEquals(1, data.periodDays.get(key(start)));
        Calendar lastPeriodDay = (Calendar) start.clone();
        lastPeriodDay.add(Calendar.DAY_OF_MONTH, 4);
        assertEquals(5, data.periodDays.get(key(lastPeriodDay)));
        assertTrue(data.ovulationDays.get(key(ovulation)));
        Calendar fertile = (Calendar) start.clone();
        fertile.add(Calendar.DAY_OF_MONTH, 8);
        // The fertile window runs from ovulation minus fertileStartOffset to ovulation plus
        // fertileEndOffset, that is 14−5=9 to 14+1=15. So S+8 holds 0, and S+9 through S+15 hold 1
        // to 7.
        assertEquals(0, data.fertileDays.get(key(fertile)));
        for (int i = 1; i <= 7; i++) {
            fertile.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(i, data.fertileDays.get(key(fertile)));
        }
    }

    @Test
    public void dayRecordAndPeriodLoadBackUnchanged() {
        Context context = RuntimeEnvironment.getApplication();
        PeriodDbHelper db = new PeriodDbHelper(context);
        // intercourse 2, temperature, weight, moods 0x24, PMS 1, symptoms 0x103, headache 1,
        // flow 3, ovulation test 1, pregnancy test 2
        DayRecord saved = new DayRecord(2026, 2, 14, "it's a note", 2, 36.7, 61.5, 0x24L, 1, 0x103L, 1, 3, 1, 2);
        // insertOrUpdateDayRecord must report success before the same day is read back by its
        // date.
        assertTrue(db.insertOrUpdateDayRecord(saved));
        DayRecord loaded = db.getDayRecord(2026, 2, 14);
        assertEquals("it's a note", loaded.note);
        assertEquals(2, loaded.intercourse);
        // The doubles are compared with a small delta because they pass through the database.
        assertEquals(36.7, loaded.temperature, 0.0001);
        assertEquals(61.5, loaded.weight, 0.0001);
        assertEquals(0x24L, loaded.moods);
        assertEquals(1, loaded.pms);
        assertEquals(0x103L, loaded.symptoms);
        assertEquals(1, loaded.headache);
        assertEquals(3, loaded.flow);
        assertEquals(1, loaded.ovulationTest);
        assertEquals(2, loaded.pregnancyTest);
        // The month query must have a first row, and that row must carry the same values in the
        // table's own columns, such as mood. The cursor is closed afterwards.
        Cursor row = db.getDayCursor(2026, 2);
        assertTrue(row.moveToFirst());
        assertEquals(2, row.getInt(row.getColumnIndex("intercourse")));
        assertEquals(0x24, row.getInt(row.getColumnIndex("mood")));
        assertEquals(1, row.getInt(row.getColumnIndex("pms")));
        assertEquals(0x103, row.getInt(row.getColumnIndex("symptoms")));
        assertEquals(3, row.getInt(row.getColumnIndex("flow")));
        row.close();

        PeriodRecord period = new PeriodRecord(2026, 1, 20, 5, 29, 14);
        // The period does not exist before the insert and does exist after it, so the insert alone
        // creates it.
        assertFalse(db.periodExists(2026, 1, 20));
        assertTrue(db.insertPeriodRecord(period));
        assertTrue(db.periodExists(2026, 1, 20));
        // Looking up from five days after the stored start must return this period, with its end,
        // ovulation day and cycle length unchanged.
        PeriodRecord back = db.getPreviousPeriod(2026, 1, 25);
        assertEquals(20, back.startDay);
        assertEquals(1, back.startMonth);
        assertEquals(2026, back.startYear);
        assertEquals(period.endDay, back.endDay);
        assertEquals(period.ovulationDay, back.ovulationDay);
        assertEquals(29, back.cycleLength);
    }
}
