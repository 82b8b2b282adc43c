/*
 * Describes one cycle by its start date, period, cycle and luteal lengths, and optional recorded
 * dates, and derives from them its period end, its ovulation date and the cycles that follow.
 * getInstance loads the stored settings once through PeriodUtils and keeps them in a static field.
 * nextCycle and cycleAtYearStart make predicted copies with the recorded and end dates cleared, so
 * their derived dates come from the lengths alone. Months are 0-based, as in Calendar.
 */
package app.billing;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CycleCalendar {
    /**
     * Shared instance, created on the first getInstance call and never replaced by this class.
     */
    public static CycleCalendar instance;
    /**
     * Days after the ovulation day that markDaysInRange includes in the window.
     */
    public int fertileEndOffset;
    /**
     * Days before the ovulation day that markDaysInRange includes in the window.
     */
    public int fertileStartOffset;
    public boolean isPredicted;
    public int cycleLength;
    public int periodLength;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int lutealLength;
    /**
     * Optional recorded date that replaces the computed date in periodStartCalendar; a zero year
     * or day means it is unset.
     */
    public int recordedYear;
    public int recordedMonth;
    public int recordedDay;
    /**
     * Optional recorded date that replaces the computed ovulation date; zeroed in predicted
     * copies.
     */
    public int endYear;
    public int endMonth;
    public int endDay;
    public int reminderOffset;
    public boolean usesCustomLengths;
    /**
     * User-entered lengths; clampSettings bounds them and only copies them to the effective
     * lengths when usesCustomLengths is set.
     */
    public int lutealLengthInput;
    public int cycleLengthInput;
    public int periodLengthInput;
    /** First day of the week in the calendars: 0 = the locale's, else a Calendar.DAY_OF_WEEK value. */
    public int firstDayOfWeek;

    public CycleCalendar() {
        isPredicted = false;
        usesCustomLengths = false;
    }

    /**
     * The context is only used on the first call; later calls return the cached instance whatever
     * context is passed.
     */
    public static CycleCalendar getInstance(Context context) {
        if (instance == null) {
            CycleCalendar buffer = new CycleCalendar();
            PeriodUtils.loadPeriodMasterData(context, buffer);
            instance = buffer;
        }

        return instance;
    }

    public final GregorianCalendar startCalendar() {
        return new GregorianCalendar(startYear, startMonth, startDay);
    }

    public final GregorianCalendar periodStartCalendar() {
        // Recorded date when set, else the start offset by periodLength - 1, so five period days
        // give an offset of 4; the loader walks period days up to this date inclusive.
        return hasRecordedStart() ? new GregorianCalendar(recordedYear, recordedMonth, recordedDay) : PeriodUtils.dateWithOffset(startYear, startMonth, startDay, periodLength - 1);
    }

    public final GregorianCalendar ovulationCalendar() {
        // Recorded ovulation date when set, else the start offset by cycleLength - lutealLength,
        // for example 28 - 14 = 14.
        return hasRecordedOvulation() ? new GregorianCalendar(endYear, endMonth, endDay) : PeriodUtils.dateWithOffset(startYear, startMonth, startDay, cycleLength - lutealLength);
    }

    /**
     * The start moves forward by cycleLength through shiftedCalendar, lengths, offsets and
     * settings carry over, and the recorded and end dates are zeroed so the new cycle is predicted
     * only from its lengths.
     */
    public final CycleCalendar nextCycle() {
        CycleCalendar nextCycle = new CycleCalendar();
        Calendar cal = shiftedCalendar();
        nextCycle.startYear = cal.get(1);
        nextCycle.startMonth = cal.get(2);
        nextCycle.startDay = cal.get(5);
        nextCycle.periodLength = this.periodLength;
        nextCycle.cycleLength = this.cycleLength;
        nextCycle.lutealLength = this.lutealLength;
        nextCycle.fertileStartOffset = this.fertileStartOffset;
        nextCycle.fertileEndOffset = this.fertileEndOffset;
        nextCycle.isPredicted = true;
        nextCycle.reminderOffset = this.reminderOffset;
        nextCycle.usesCustomLengths = this.usesCustomLengths;
        nextCycle.lutealLengthInput = this.lutealLengthInput;
        nextCycle.cycleLengthInput = this.cycleLengthInput;
        nextCycle.periodLengthInput = this.periodLengthInput;
        nextCycle.recordedYear = 0;
        nextCycle.recordedMonth = 0;
        nextCycle.recordedDay = 0;
        nextCycle.endDay = 0;
        nextCycle.endMonth = 0;
        nextCycle.endYear = 0;
        return nextCycle;
    }

    public final CycleCalendar cycleAtYearStart(int targetYear) {
        CycleCalendar yearStartCycle = new CycleCalendar();
        GregorianCalendar startCalendar = startCalendar();
        GregorianCalendar yearStartCalendar = new GregorianCalendar(targetYear, 0, 1);
        // A cycleLength of 0 makes the % throw ArithmeticException.
        int offsetFromYearStart = PeriodUtils.daysBetween(yearStartCalendar, startCalendar) % cycleLength;
        Calendar cal = new GregorianCalendar(targetYear - 1, 11, 31);
        // Starts the cycle at December 31 of the prior year moved by 1 - remainder days, which is
        // January 1 minus the remainder; a remainder of 10 gives December 22.
        cal.add(5, -offsetFromYearStart + 1);
        yearStartCycle.startYear = cal.get(1);
        yearStartCycle.startMonth = cal.get(2);
        yearStartCycle.startDay = cal.get(5);
        yearStartCycle.periodLength = this.periodLength;
        yearStartCycle.cycleLength = this.cycleLength;
        yearStartCycle.lutealLength = this.lutealLength;
        yearStartCycle.fertileStartOffset = this.fertileStartOffset;
        yearStartCycle.fertileEndOffset = this.fertileEndOffset;
        yearStartCycle.isPredicted = true;
        yearStartCycle.reminderOffset = this.reminderOffset;
        yearStartCycle.usesCustomLengths = this.usesCustomLengths;
        yearStartCycle.lutealLengthInput = this.lutealLengthInput;
        yearStartCycle.cycleLengthInput = this.cycleLengthInput;
        yearStartCycle.periodLengthInput = this.periodLengthInput;
        yearStartCycle.recordedYear = 0;
        yearStartCycle.recordedMonth = 0;
        yearStartCycle.recordedDay = 0;
        yearStartCycle.endDay = 0;
        yearStartCycle.endMonth = 0;
        yearStartCycle.endYear = 0;
        return yearStartCycle;
    }

    public final Calendar shiftedCalendar() {
        // Calendar.getInstance supplies the current time of day, which set(year, month, day)
        // leaves in place; adding cycleLength days then rolls months and years, so January 20 plus
        // 28 is February 17.
        Calendar shifted = Calendar.getInstance();
        shifted.set(startYear, startMonth, startDay);
        shifted.add(5, cycleLength);
        return shifted;
    }

    /**
     * With a recorded date, daysBetween of that date and the start, plus one; otherwise just
     * periodLength.
     */
    public final int getDayOfCycle() {
        if (hasRecordedStart()) {
            GregorianCalendar todayCalendar = startCalendar();
            GregorianCalendar startCalendar = new GregorianCalendar(recordedYear, recordedMonth, recordedDay);
            return PeriodUtils.daysBetween(startCalendar, todayCalendar) + 1;
        } else {
            return periodLength;
        }
    }

    public final boolean hasRecordedOvulation() {
        // Month may be 0 since months are 0-based; the zeros written by nextCycle make this false.
        return endYear > 0 && endMonth >= 0 && endDay > 0;
    }

    public final boolean hasRecordedStart() {
        return recordedYear > 0 && recordedMonth >= 0 && recordedDay > 0;
    }

    /**
     * Bounds are 1 to 10 for period, 10 to 55 for cycle and 5 to 28 for luteal; the effective
     * lengths only change when usesCustomLengths is set.
     */
    public final void clampSettings() {
        if (periodLengthInput < 1) {
            periodLengthInput = 1;
        }

        if (periodLengthInput > 10) {
            periodLengthInput = 10;
        }

        if (cycleLengthInput < 10) {
            cycleLengthInput = 10;
        }

        if (cycleLengthInput > 55) {
            cycleLengthInput = 55;
        }

        if (lutealLengthInput < 5) {
            lutealLengthInput = 5;
        }

        if (lutealLengthInput > 28) {
            lutealLengthInput = 28;
        }

        if (usesCustomLengths) {
            periodLength = periodLengthInput;
            cycleLength = cycleLengthInput;
            lutealLength = lutealLengthInput;
        }

    }
}
