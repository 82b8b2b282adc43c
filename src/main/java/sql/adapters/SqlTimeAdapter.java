/*
 * Reads and writes java.sql.Time values as text in the pattern "hh:mm:ss a", a 12-hour clock with
 * an AM/PM marker. Its factory answers only when type.a is Time.class itself.
 */
package sql.adapters;

import cd.k_2;
import cd.o_2;
import cd.y_2;
import cd.z_2;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Type adapter for java.sql.Time
 */
public final class SqlTimeAdapter extends y_2 {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public final y_2 a(k_2 gson, jd.a_2 type) {
            return type.a == Time.class ? new SqlTimeAdapter() : null;
        }
    };

    /**
     * With an English default locale, 14:05:09 is written as "02:05:09 PM"; without the marker, hh
     * alone could not tell morning from afternoon.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {    }

    @Override
    public final Object b(kd.a_2 in) {
        // a null value is consumed and read as null
        if (in.j0() == 9) {
            in.f0();
            return null;
        }

        final String s = in.h0();
        synchronized (this) {
            TimeZone tz = format.getTimeZone();
            try {
                Date date = format.parse(s);
                // Only the parsed milliseconds are kept, and date fields absent from the pattern
                // take whatever SimpleDateFormat defaults to.
                return new java.sql.Time(date.getTime());
            } catch (ParseException e) {
                throw new o_2(1, "Failed parsing '" + s + "' as SQL Time; at path " + in.O(true), e);
            } finally {
                // Restores the zone read before parsing, since parsing may change it, even when
                // the text fails to parse.
                format.setTimeZone(tz);
            }
        }
    }

    @Override
    public final void c(kd.b_2 out, Object value) throws IOException {
        final java.sql.Time t = (java.sql.Time) value;
        if (t == null) {
            out.W();
            return;
        }

        final String s;
        synchronized (this) {
            s = format.format(t);
        }

        out.d0(s);
    }
}
