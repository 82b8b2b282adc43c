package sql.adapters;

import cd.k_2;
import cd.y_2;
import cd.z_2;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Factory for creating Timestamp serializers/deserializers. It looks up the adapter for type Date
 * and hands it to the Timestamp adapter as its delegate.
 */
public class TimestampAdapterFactory implements z_2 {

    @Override
    public final y_2 a(k_2 gson, jd.a_2 type) {
        // If this adapter is being used to create the serializer/deserializer for Timestamp...
        if (type.a == Timestamp.class) {
            // Get the Date adapter and use it as our delegate.
            y_2 delegate = gson.b(new jd.a_2<>(Date.class));
            return new TimestampAdapter(delegate);
        }
        return null;
    }
}
