package sql.adapters;

import cd.y_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Adapter that handles the serialization/deserialization of type Timestamp. This class delegates to the Date adapter
 * and converts between Date and Timestamp values.
 */
public final class TimestampAdapter extends y_2 {

    /**
     * The delegate adapter used to deserialize/serialize Date objects.
     */
    public final y_2 delegate;

    /**
     * One shared factory; it creates a new adapter for each Timestamp lookup.
     */
    public static final TimestampAdapterFactory FACTORY = new TimestampAdapterFactory();

    /**
     * Constructor.
     * @param delegate the delegate adapter.
     */
    public TimestampAdapter(y_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object b(kd.a_2 in) throws MalformedURLException, UnknownHostException, kd.c_2 {
        Object date = delegate.b(in);
        if (date != null) {
            // Only the millisecond value carries over from the Date, so nanoseconds finer than a
            // millisecond are never restored.
            return new Timestamp(((Date)date).getTime());
        } else {
            return null;
        }
    }

    @Override
    public final void c(kd.b_2 out, Object value) throws IOException {
        // A value that is not a Timestamp fails this cast, while null passes through to the
        // delegate.
        delegate.c(out, (Timestamp) value);
    }
}
