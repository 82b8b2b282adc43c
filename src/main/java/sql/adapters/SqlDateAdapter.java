/*
 * Reads and writes java.sql.Date values as text in the pattern "MMM d, yyyy". Its factory produces
 * an adapter only when type.a is exactly java.sql.Date.class and returns null for anything else.
 */
package sql.adapters;

import cd.k_2;
import cd.o_2;
import cd.y_2;
import cd.z_2;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Type adapter for java.sql.Date
 */
public final class SqlDateAdapter extends y_2 {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public final y_2 a(k_2 gson, jd.a_2 type) {
            return type.a == java.sql.Date.class ? new SqlDateAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable parse state, so every use of it is inside synchronized(this);
     * it uses the default locale and time zone.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {    }

    @Override public final Object b(kd.a_2 in) {
        // a null value is consumed and read as null
        if (in.j0() == 9) {
            in.f0();
            return null;
        }
        final String s = in.h0();
        synchronized (this) {
            TimeZone tz = format.getTimeZone();
            try {
                java.util.Date date = format.parse(s);
                return new java.sql.Date(date.getTime());
            } catch (ParseException e) {
                // An unparseable string becomes an o_2 that carries the text and the reader path,
                // with the ParseException as its cause.
                throw new o_2(1, "Failed parsing '" + s + "' as SQL Date; at path " + in.O(true), e);
            } finally {
                // Parsing may change the format's time zone, so the zone read before parsing is
                // put back even when parsing fails.
                format.setTimeZone(tz);
            }
        }
    }

    @Override public final void c(kd.b_2 out, Object value)
            throws IOException {
        final java.sql.Date date = (java.sql.Date) value;

        if (date == null) {
            out.W();
            return;
        }

        final String s;
        synchronized (this) {
            s = format.format(date);
        }

        out.d0(s);
    }
}
