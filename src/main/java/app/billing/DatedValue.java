/*
 * Pairs a Calendar with a double in final fields; the constructor keeps the Calendar reference it
 * is given and does not copy it.
 */
package app.billing;

import java.util.Calendar;

public final class DatedValue {

    public final Calendar date;
    public final double value;

    public DatedValue(final Calendar date, final double value) {
        this.date = date;
        this.value = value;
    }

}
