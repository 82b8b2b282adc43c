package com.zenrelix.period.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

public class DayRecord implements Parcelable {
    public int year;
    public int month;
    public int day;
    public String note;
    public int mood;
    public double temperature;
    public double weight;
    public long timestamp;
    public int flags;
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
        mood = record.mood;
        temperature = record.temperature;
        weight = record.weight;
        timestamp = record.timestamp;
        flags = record.flags;
        symptoms = record.symptoms;

        headache = record.headache;
        flow = record.flow;
        ovulationTest = record.ovulationTest;

        pregnancyTest = record.pregnancyTest;
    }

    /**
     * Only the tracked values move over: the date, note, temperature and weight of this record
     * stay unchanged.
     */
    public final void updateFrom(DayRecord record) {
        mood = record.mood;
        timestamp = record.timestamp;
        flags = record.flags;
        symptoms = record.symptoms;

        headache = record.headache;
        flow = record.flow;
        ovulationTest = record.ovulationTest;

        pregnancyTest = record.pregnancyTest;
    }

    /**
     * Leaves every field at its Java default, so note is null until set.
     */
    public DayRecord() {

    }

    /**
     * Temperature and weight start at -1.0, not 0, and the note starts empty rather than null.
     */
    public DayRecord(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        note = "";
        mood = 0;
        temperature = -1.0;
        weight = -1.0;
        timestamp = 0L;
        flags = 0;
        symptoms = 0L;
        headache = 0;
        flow = 0;
        ovulationTest = 0;
        pregnancyTest = 0;
    }

    public DayRecord(int year, int month, int day, String note, int mood, double temperature, double weight,
                     long timestamp, int flags, long symptoms,
                     int headache, int flow, int ovulationTest, int pregnancyTest) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.note = note;
        this.mood = mood;
        this.temperature = temperature;
        this.weight = weight;
        this.timestamp = timestamp;
        this.flags = flags;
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
        dest.writeInt(mood);
        dest.writeDouble(temperature);
        dest.writeDouble(weight);
        dest.writeLong(timestamp);
        // Needs "this." because the flags parameter shadows the field.
        dest.writeInt(this.flags);
        dest.writeLong(symptoms);
        dest.writeInt(headache);
        dest.writeInt(flow);
        dest.writeInt(ovulationTest);

        dest.writeInt(pregnancyTest);
    }

    public static final Parcelable.Creator<DayRecord> CREATOR = new ParcelCreatorFactory(24);
}
