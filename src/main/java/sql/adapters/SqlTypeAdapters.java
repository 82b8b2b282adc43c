package sql.adapters;

import cd.z_2;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Type adapters for types like dates and timestamps.
 */
public abstract class SqlTypeAdapters {

    /**
     * Flag that indicates if the current JDK supports SQL types.
     */
    public static final boolean SQL_TYPES_AVAILABLE;

    /**
     * Factory for SQL date serializers/deserializers.
     */
    public static ApiManager SQL_DATE_FACTORY;

    /**
     * Factory for Timestamp serializers/deserializers.
     */
    public static ApiManager TIMESTAMP_FACTORY;

    /**
     * Factories for serializers/deserializers for SQL types.
     */
    public static List ADAPTER_FACTORIES;

    /**
     * Sets up the factories if the runtime supports the special java.sql data classes.
     */
    static {
        boolean sqlTypesAvailable;
        try {
            // Loading the class by name detects a runtime without java.sql classes instead of
            // failing at link time.
            Class.forName("java.sql.Date");
            sqlTypesAvailable = true;
        } catch (ClassNotFoundException classNotFound) {
            sqlTypesAvailable = false;
        }

        SQL_TYPES_AVAILABLE = sqlTypesAvailable;

        if (SQL_TYPES_AVAILABLE) {
            SQL_DATE_FACTORY = new ApiManager(0, java.sql.Date.class);
            TIMESTAMP_FACTORY = new ApiManager(1, Timestamp.class);

            // The list is unmodifiable and holds the three adapter factories, not the two
            // ApiManager instances above.
            ADAPTER_FACTORIES = Collections.unmodifiableList(Arrays.asList(new z_2[]{SqlTimeAdapter.FACTORY,
                    SqlDateAdapter.FACTORY, TimestampAdapter.FACTORY}));

        } else {
            // Without java.sql these fields stay null and the list is empty, so callers check
            // SQL_TYPES_AVAILABLE first.
            SQL_DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;

            ADAPTER_FACTORIES = Collections.emptyList();
        }
    }
}
