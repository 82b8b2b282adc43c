/*
 * Describes one menstrual cycle by its start, period end and ovulation dates, its period, cycle
 * and luteal lengths, and note, mood, pms, headache and symptoms values. Constructors derive the
 * dates and lengths either from a CycleCalendar or from a start date and lengths. recalculate
 * later re-derives the cycle length, luteal length and ovulation date for a new today. A year of
 * zero in the end or ovulation fields is used as "no date". The record can be written to a parcel
 * or serialized to indented JSON.
 */
package com.zenrelix.period.utils;

import timber.log.Timber;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;
import com.zenrelix.period.PeriodApp;


import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

public class PeriodRecord implements Parcelable {
    public int id;
    public int startYear, startMonth, startDay;
    /**
     * Zero marks an end date that has not been set; the lengths-based constructor leaves it zero
     * while the period is still running.
     */
    public int endYear = 0, endMonth = 0, endDay = 0;
    public int ovulationYear = 0, ovulationMonth = 0, ovulationDay = 0;
    public int periodLength;
    public int cycleLength;
    public int lutealLength;
    public String note;
    public int mood = 0;
    public int pms = 0;
    public int headache = 0;
    public int symptoms = 0;

    public PeriodRecord() {

    }

    /**
     * A null cycle yields an empty note with every other field zero. Otherwise the end date is
     * read from the cycle's periodStartCalendar and the ovulation date from ovulationCalendar.
     */
    public PeriodRecord(CycleCalendar cycle) {
        note = "";
        if (cycle == null) {
            return;
        }

        startYear = cycle.startYear;
        startMonth = cycle.startMonth;
        startDay = cycle.startDay;

        Calendar periodEnd = cycle.periodStartCalendar();
        endYear = periodEnd.get(Calendar.YEAR);
        endMonth = periodEnd.get(Calendar.MONTH);
        endDay = periodEnd.get(Calendar.DAY_OF_MONTH);

        Calendar ovulation = cycle.ovulationCalendar();
        ovulationYear = ovulation.get(Calendar.YEAR);
        ovulationMonth = ovulation.get(Calendar.MONTH);
        ovulationDay = ovulation.get(Calendar.DAY_OF_MONTH);

        periodLength = cycle.periodLength;
        cycleLength = cycle.cycleLength;
        lutealLength = cycle.lutealLength;
    }

    public PeriodRecord(int startYear, int startMonth, int startDay, int periodLength, int cycleLength,
                        int lutealLength) {
        note = "";

        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
        this.lutealLength = lutealLength;


        // Calculate end date as a date without time
        Calendar endCal = PeriodUtils.
                dateWithOffset(startYear, startMonth, startDay, periodLength - 1);
        PeriodUtils.clearTime(endCal);
        // The end date is the start plus periodLength - 1, so a 5-day period starting on the 1st
        // ends on the 5th. Because endCal's time is cleared, the end fields are filled from
        // midnight of that last day onward and stay zero while that day is still ahead.
        Calendar now = Calendar.getInstance();
        // If end date is earlier than today, create an end date
        if (now.after(endCal)) {
            endYear = endCal.get(Calendar.YEAR);
            endMonth = endCal.get(Calendar.MONTH);
            endDay = endCal.get(Calendar.DAY_OF_MONTH);
        }


        // Ovulation is placed cycleLength - lutealLength after the start; for example, 28 - 14
        // puts it 14 days later.
        Calendar ovulationCal = PeriodUtils.
                dateWithOffset(startYear, startMonth, startDay, cycleLength - lutealLength);
        ovulationYear = ovulationCal.get(Calendar.YEAR);
        ovulationMonth = ovulationCal.get(Calendar.MONTH);
        ovulationDay = ovulationCal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a record for a cycle as measured up to today. The + 1 makes periodLength inclusive,
     * so a period from the 1st to the 5th counts 5 days when daysBetween gives 4. cycleLength is
     * the span from the cycle start to today.
     */
    public PeriodRecord(CycleCalendar cycle, Calendar today) {
        note = "";
        GregorianCalendar period = cycle.startCalendar();

        startYear = cycle.startYear;
        startMonth = cycle.startMonth;
        startDay = cycle.startDay;

        Calendar periodEnd = cycle.periodStartCalendar();
        endYear = periodEnd.get(Calendar.YEAR);
        endMonth = periodEnd.get(Calendar.MONTH);
        endDay = periodEnd.get(Calendar.DAY_OF_MONTH);

        periodLength = PeriodUtils.daysBetween(periodEnd, period) + 1;
        cycleLength = PeriodUtils.daysBetween(today, period);

        // A recorded ovulation is kept only if it falls before today, and the luteal length is
        // then measured from it to today. Otherwise the luteal length is 0 and the ovulation
        // fields stay zero. Returning here skips the estimate below.
        if(cycle.hasRecordedOvulation()) {
            Calendar ovulationDate = cycle.ovulationCalendar();
            if(ovulationDate.before(today)) {
                ovulationYear = ovulationDate.get(Calendar.YEAR);
                ovulationMonth = ovulationDate.get(Calendar.MONTH);
                ovulationDay = ovulationDate.get(Calendar.DAY_OF_MONTH);
                lutealLength = PeriodUtils.daysBetween(today, ovulationDate);
            } else {
                lutealLength = 0;
            }

            return;
        }

        // Without a recorded ovulation, the cycle's default luteal length is subtracted from the
        // measured cycle length to estimate the ovulation date.
        lutealLength = cycle.lutealLength;
        Calendar ovulationDate = PeriodUtils.
                dateWithOffset(startYear, startMonth, startDay, cycleLength - lutealLength);

        // An estimate before the start is dropped, and the ovulation fields and luteal length go
        // to zero. For example, a 10-day cycle with a 14-day luteal phase gives an offset of -4.
        if (ovulationDate.before(period)) {
            ovulationYear = 0;
            ovulationMonth = 0;
            ovulationDay = 0;
            lutealLength = 0;
        } else {
            ovulationYear = ovulationDate.get(Calendar.YEAR);
            ovulationMonth = ovulationDate.get(Calendar.MONTH);
            ovulationDay = ovulationDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Re-derives the cycle up to today against the app's shared CycleCalendar. If the stored
     * ovulation date is set and before today, the stored luteal length is kept when it equals the
     * calendar's default and is otherwise recomputed from ovulation to today. An unset or future
     * ovulation takes the default. The ovulation date is then re-estimated as start + cycleLength
     * - lutealLength, and it is dropped, with luteal zero, if it falls before the start.
     */
    public final void recalculate(GregorianCalendar today) {
        CycleCalendar cycle = CycleCalendar.
                getInstance(PeriodApp.instance);

        Calendar startCalendar = new GregorianCalendar(startYear, startMonth, startDay);
        Calendar ovulationCalendar = new GregorianCalendar(ovulationYear, ovulationMonth, ovulationDay);
        // The ovulationYear check comes first, so the calendar built from zero fields is never
        // compared against today.
        if (ovulationYear != 0 &&
                ovulationCalendar.before(today)) {
            if (lutealLength != cycle.lutealLength) {
                lutealLength = PeriodUtils.daysBetween(today, ovulationCalendar);
            }
        } else {
            lutealLength = cycle.lutealLength;
        }
        cycleLength = PeriodUtils.daysBetween(today, startCalendar);

        Calendar ovulationDate = PeriodUtils.
                dateWithOffset(startYear, startMonth, startDay, cycleLength - lutealLength);

        if (ovulationDate.before(startCalendar)) {
            ovulationYear = 0;
            ovulationMonth = 0;
            ovulationDay = 0;
            lutealLength = 0;
        } else {
            ovulationYear = ovulationDate.get(Calendar.YEAR);
            ovulationMonth = ovulationDate.get(Calendar.MONTH);
            ovulationDay = ovulationDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    // The keys to store the values of the record object in, is a JSON format
    private static String START_YEAR = "start_year";
    private static String START_MONTH = "start_month";
    private static String START_DAY = "start_day";
    private static String END_YEAR = "end_year";
    private static String END_MONTH = "end_month";
    private static String END_DAY = "end_day";
    private static String OVULATION_YEAR = "ovulation_year";
    private static String OVULATION_MONTH = "ovulation_month";
    private static String OVULATION_DAY = "ovulation_day";
    private static String PERIOD_LENGTH = "period_length";
    private static String CYCLE_LENGTH = "cycle_length";
    private static String LUTEAL_LENGTH = "luteal_length";
    private static String NOTE = "note";
    private static String MOOD = "mood";
    private static String PMS = "pms";
    private static String HEADACHE = "headache";
    private static String SYMPTOMS = "symptoms";
    private static String PERIOD = "period";


    /**
     * Returns the stringified JSON object of this class
     */
    public final String toJson() {
        try {
            // All fields are nested under the "period" key of an outer object, giving the form
            // {"period": {...}}, and toString(1) indents each level by one space.
            JSONObject event = new JSONObject();
            JSONObject period = new JSONObject();
            event.put(PERIOD, period);

            period.put(START_YEAR, startYear);
            period.put(START_MONTH, startMonth);
            period.put(START_DAY, startDay);
            period.put(END_YEAR, endYear);
            period.put(END_MONTH, endMonth);
            period.put(END_DAY, endDay);
            period.put(OVULATION_YEAR, ovulationYear);
            period.put(OVULATION_MONTH, ovulationMonth);
            period.put(OVULATION_DAY, ovulationDay);
            period.put(PERIOD_LENGTH, periodLength);
            period.put(CYCLE_LENGTH, cycleLength);
            period.put(LUTEAL_LENGTH, lutealLength);
            period.put(NOTE, note);
            period.put(MOOD, mood);
            period.put(PMS, pms);
            period.put(HEADACHE, headache);
            period.put(SYMPTOMS, symptoms);
            return event.toString(1); // Making it pretty
        } catch(Exception e) {
            // Any failure is only logged, and the method then returns an empty string instead of
            // JSON.
            Timber.d(e, "toJson", new Object[0]);
        }
        return "";
    }

    /**
     * Only this constructor sets id; the other constructors leave it 0.
     */
    public PeriodRecord(int id, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay,
                        int ovulationYear, int ovulationMonth, int ovulationDay, int periodLength, int cycleLength,
                        int lutealLength, String note, int mood, int pms, int headache, int symptoms) {

        this.id = id;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
        this.ovulationYear = ovulationYear;
        this.ovulationMonth = ovulationMonth;
        this.ovulationDay = ovulationDay;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
        this.lutealLength = lutealLength;
        this.note = note;
        this.mood = mood;
        this.pms = pms;
        this.headache = headache;
        this.symptoms = symptoms;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes id first and then every other field in declaration order, with note as a string;
        // the reading side must follow the same order.
        dest.writeInt(id);
        dest.writeInt(startYear);
        dest.writeInt(startMonth);
        dest.writeInt(startDay);
        dest.writeInt(endYear);
        dest.writeInt(endMonth);
        dest.writeInt(endDay);
        dest.writeInt(ovulationYear);
        dest.writeInt(ovulationMonth);
        dest.writeInt(ovulationDay);
        dest.writeInt(periodLength);
        dest.writeInt(cycleLength);
        dest.writeInt(lutealLength);
        dest.writeString(note);
        dest.writeInt(mood);
        dest.writeInt(pms);
        dest.writeInt(headache);
        dest.writeInt(symptoms);
    }

    public static final Parcelable.Creator<PeriodRecord> CREATOR = new ParcelCreatorFactory(25);
}
