/*
 * Holds one calendar day's tracker entries, keyed by year, month and day, and carries them between
 * components as a Parcelable. A record is built empty for a date, from every field, or as a copy
 * of another, and updateFrom later overwrites only the tracked values of an existing record.
 */
package com.zenrelix.period.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

public class DayRecord implements Parcelable {
    public int year;
    public int month;
    public int day;
    public String note;
    public int intercourse;
    public double temperature;
    public double weight;
    public long moods;
    public int pms;
    public long symptoms;

    public int headache;
    public int flow;
    public int ovulationTest;

    public int pregnancyTest;
    /** Returns a deep copy of the original record  */
    public DayRecord(DayRecord record) {
        year = record.year;
        month = record.month;
        day = record.day;
        note = record.note;
        intercourse = record.intercourse;
        temperature = record.temperature;
        weight = record.weight;
        moods = record.moods;
        pms = record.pms;
        symptoms = record.symptoms;

        headache = record.headache;
        flow = record.flow;
        ovulationTest = record.ovulationTest;

        pregnancyTest = record.pregnancyTest;
    }

    /**
     * Copies intercourse, moods, pms, symptoms, headache, flow and both test values, but leaves
     * this record's date, note, temperature and weight as they were.
     */
    public final void updateFrom(DayRecord record) {
        intercourse = record.intercourse;
        moods = record.moods;
        pms = record.pms;
        symptoms = record.symptoms;

        headache = record.headache;
        flow = record.flow;
        ovulationTest = record.ovulationTest;

        pregnancyTest = record.pregnancyTest;
    }

    /**
     * Leaves every field at its Java default, so note is null and temperature and weight are 0.0
     * rather than the -1.0 the date constructor sets.
     */
    public DayRecord() {

    }

    /**
     * Builds an empty record for one date: the note is empty, temperature and weight start at
     * -1.0, and every other value starts at zero.
     */
    public DayRecord(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        note = "";
        intercourse = 0;
        temperature = -1.0;
        weight = -1.0;
        moods = 0L;
        pms = 0;
        symptoms = 0L;
        headache = 0;
        flow = 0;
        ovulationTest = 0;
        pregnancyTest = 0;
    }

    public DayRecord(int year, int month, int day, String note, int intercourse, double temperature, double weight,
                     long moods, int pms, long symptoms,
                     int headache, int flow, int ovulationTest, int pregnancyTest) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.note = note;
        this.intercourse = intercourse;
        this.temperature = temperature;
        this.weight = weight;
        this.moods = moods;
        this.pms = pms;
        this.symptoms = symptoms;

        this.headache = headache;
        this.flow = flow;
        this.ovulationTest = ovulationTest;

        this.pregnancyTest = pregnancyTest;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeString(note);
        dest.writeInt(intercourse);
        dest.writeDouble(temperature);
        dest.writeDouble(weight);
        dest.writeLong(moods);
        dest.writeInt(pms);
        dest.writeLong(symptoms);
        dest.writeInt(headache);
        dest.writeInt(flow);
        dest.writeInt(ovulationTest);

        dest.writeInt(pregnancyTest);
    }

    public static final Parcelable.Creator<DayRecord> CREATOR = new ParcelCreatorFactory(24);
}
