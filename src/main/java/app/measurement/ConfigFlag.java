/*
 * Maps each of thirty named configuration flags to an integer index, and getValue reads the
 * matching measurement setting by its string key. The static block creates one shared instance per
 * index, and getValue switches on that index, so a constant's index and its switch case must stay
 * paired. Depending on the case, the value comes back boxed as Integer, Long, String or Boolean,
 * and callers cast it to the type they expect. Most flags are read through b3_2 and d3_2; the
 * three test flags use n4_2 and p4_2.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.p4_2;

import java.util.List;

public final class ConfigFlag implements ConfigSupplier {

    public static final ConfigFlag EXPERIMENT_MAX_IDS;

    /**
     * Selects the switch case in getValue. The static block assigns 0 through 29, and any other
     * value reaches the default case.
     */
    public final int index;
    public static final ConfigFlag ALARM_MANAGER_MINIMUM_INTERVAL;
    public static final ConfigFlag AUDIENCE_FILTER_RESULT_MAX_COUNT;
    public static final ConfigFlag CONFIG_NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED;
    public static final ConfigFlag CONFIG_URL_SCHEME;
    public static final ConfigFlag DMA_CONSENT_MAX_DAILY_DCU_REALTIME_EVENTS;
    public static final ConfigFlag RB_ATTRIBUTION_MAX_QUEUE_TIME;
    public static final ConfigFlag RB_ATTRIBUTION_CLIENT_MIN_TIME_AFTER_BOOT_SECONDS;
    public static final ConfigFlag RB_MAX_TRIGGER_REGISTRATIONS_PER_DAY;
    public static final ConfigFlag RB_ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE;
    public static final ConfigFlag RB_ATTRIBUTION_USER_PROPERTIES;
    public static final ConfigFlag RB_ATTRIBUTION_URI_AUTHORITY;
    public static final ConfigFlag SDK_ATTRIBUTION_CACHE_TTL;
    public static final ConfigFlag SESSION_ENGAGEMENT_INTERVAL;
    public static final ConfigFlag SERVICE_CLIENT_RECONNECT_MILLIS;
    public static final ConfigFlag SGTM_BATCH_RETRY_MAX_COUNT;
    public static final ConfigFlag TEST_INT_FLAG;
    public static final ConfigFlag TEST_LONG_FLAG;
    public static final ConfigFlag TEST_STRING_FLAG;
    public static final ConfigFlag SGTM_BATCH_LONG_QUEUING_THRESHOLD;
    public static final ConfigFlag SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT;
    public static final ConfigFlag SGTM_UPLOAD_MIN_DELAY_AFTER_BROADCAST;
    public static final ConfigFlag UPLOAD_BACKOFF_PERIOD;
    public static final ConfigFlag UPLOAD_DEBUG_UPLOAD_INTERVAL;
    public static final ConfigFlag UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME;
    public static final ConfigFlag UPLOAD_INTERVAL;
    public static final ConfigFlag UPLOAD_MAX_BUNDLES;
    public static final ConfigFlag UPLOAD_MAX_EVENT_PARAMETER_VALUE_LENGTH;
    public static final ConfigFlag UPLOAD_REFRESH_BLACKLISTED_CONFIG_INTERVAL;
    public static final ConfigFlag UPLOAD_RETRY_COUNT;

    static {
        // Indices follow the switch order, not the declaration order above. Giving two constants
        // the same number would make them read the same key.
        SGTM_BATCH_RETRY_MAX_COUNT = new ConfigFlag(0);
        SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT = new ConfigFlag(1);
        SGTM_UPLOAD_MIN_DELAY_AFTER_BROADCAST = new ConfigFlag(2);
        SGTM_BATCH_LONG_QUEUING_THRESHOLD = new ConfigFlag(3);
        UPLOAD_BACKOFF_PERIOD = new ConfigFlag(4);
        UPLOAD_INTERVAL = new ConfigFlag(5);
        UPLOAD_DEBUG_UPLOAD_INTERVAL = new ConfigFlag(6);
        ALARM_MANAGER_MINIMUM_INTERVAL = new ConfigFlag(7);
        UPLOAD_REFRESH_BLACKLISTED_CONFIG_INTERVAL = new ConfigFlag(8);
        CONFIG_URL_SCHEME = new ConfigFlag(9);
        UPLOAD_RETRY_COUNT = new ConfigFlag(10);
        UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME = new ConfigFlag(11);
        AUDIENCE_FILTER_RESULT_MAX_COUNT = new ConfigFlag(12);
        SERVICE_CLIENT_RECONNECT_MILLIS = new ConfigFlag(13);
        TEST_STRING_FLAG = new ConfigFlag(14);
        TEST_LONG_FLAG = new ConfigFlag(15);
        TEST_INT_FLAG = new ConfigFlag(16);
        EXPERIMENT_MAX_IDS = new ConfigFlag(17);
        UPLOAD_MAX_EVENT_PARAMETER_VALUE_LENGTH = new ConfigFlag(18);
        SDK_ATTRIBUTION_CACHE_TTL = new ConfigFlag(19);
        UPLOAD_MAX_BUNDLES = new ConfigFlag(20);
        DMA_CONSENT_MAX_DAILY_DCU_REALTIME_EVENTS = new ConfigFlag(21);
        RB_ATTRIBUTION_URI_AUTHORITY = new ConfigFlag(22);
        SESSION_ENGAGEMENT_INTERVAL = new ConfigFlag(23);
        RB_ATTRIBUTION_USER_PROPERTIES = new ConfigFlag(24);
        RB_ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE = new ConfigFlag(25);
        RB_ATTRIBUTION_MAX_QUEUE_TIME = new ConfigFlag(26);
        RB_ATTRIBUTION_CLIENT_MIN_TIME_AFTER_BOOT_SECONDS = new ConfigFlag(27);
        RB_MAX_TRIGGER_REGISTRATIONS_PER_DAY = new ConfigFlag(28);
        // Index 29 has no case label of its own and is served by the default branch.
        CONFIG_NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED = new ConfigFlag(29);
    }

    /**
     * The constructor is public, so an instance can be built with any index; one outside 0 to 29
     * behaves like CONFIG_NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED.
     */
    public ConfigFlag(int i) {
        this.index = i;
    }

    /**
     * Returns the flag's current value boxed as Object. The concrete type depends on the case, so
     * a caller that casts to the wrong type gets a ClassCastException.
     */
    @Override
    public final Object getValue() {
        // Each case reads the flag list first, which loads its class before the flag is read.
        switch (this.index) {
            case 0:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // The Long read is narrowed to int, so the caller receives an Integer. A
                    // stored value above Integer.MAX_VALUE wraps: 2147483648 becomes -2147483648.
                    return (int) ((Long) d3_2.a.f(42, 10L,
                            "measurement.sgtm.batch.retry_max_count").get()).longValue();
                }
            case 1:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Also narrowed to an Integer, with 5L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(46, 5L,
                            "measurement.sgtm.upload.batches_retrieval_limit").get()).longValue();
                }
            case 2:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Unlike the two cases above, this value is returned as a Long without
                    // narrowing, as in every case that casts only to Long.
                    return (Long) d3_2.a.f(49, 1000L,
                            "measurement.sgtm.upload.min_delay_after_broadcast").get();
                }
            case 3:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with 240000L passed alongside the key.
                    return (Long) d3_2.a.f(40, 240000L,
                            "measurement.sgtm.batch.long_queuing_threshold").get();
                }
            case 4:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with 43200000L passed alongside the backoff key.
                    return (Long) d3_2.a.f(63, 43200000L,
                            "measurement.upload.backoff_period").get();
                }
            case 5:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long; 3600000L is the same literal that case 23 passes.
                    return (Long) d3_2.a.f(65, 3600000L,
                            "measurement.upload.interval").get();
                }
            case 6:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long; 1000L is the literal also used by cases 2 and 13.
                    return (Long) d3_2.a.f(9, 1000L,
                            "measurement.upload.debug_upload_interval").get();
                }
            case 7:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with 60000L passed alongside the key.
                    return (Long) d3_2.a.f(27, 60000L,
                            "measurement.alarm_manager.minimum_interval").get();
                }
            case 8:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long; 604800000L matches the literal that case 19 passes.
                    return (Long) d3_2.a.f(34, 604800000L,
                            "measurement.upload.refresh_blacklisted_config_interval").get();
                }
            case 9:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // String flags go through h rather than f, with the key first and the string
                    // literal last; here the literal is https.
                    return (String) d3_2.a.h("measurement.config.url_scheme",
                            8, "https").get();
                }
            case 10:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int in the same way as case 0, with 6L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(76, 6L,
                            "measurement.upload.retry_count").get()).longValue();
                }
            case 11:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with 605000L passed alongside the key.
                    return (Long) d3_2.a.f(15, 605000L,
                            "measurement.upload.google_signal_max_queue_time").get();
                }
            case 12:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 200L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(22, 200L,
                            "measurement.audience.filter_result_max_count").get()).longValue();
                }
            case 13:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // The key names its unit as milliseconds, so the 1000L passed with it reads as
                    // one second; the result is returned as a Long.
                    return (Long) d3_2.a.f(38, 1000L,
                            "measurement.service_client.reconnect_millis").get();
                }
            case 14:
                {
                    List flags = MeasurementFlags.all;
                    n4_2.z.get();
                    // The test flags read through n4_2 and p4_2 instead of b3_2 and d3_2. This one
                    // returns a String.
                    return (String) p4_2.a.h("measurement.test.string_flag", 5, "---").get();
                }
            case 15:
                {
                    List flags = MeasurementFlags.all;
                    n4_2.z.get();
                    // Returned as a Long; the literal passed with the key is negative.
                    return (Long) p4_2.a.f(4, -1L, "measurement.test.long_flag").get();
                }
            case 16:
                {
                    List flags = MeasurementFlags.all;
                    n4_2.z.get();
                    // Narrowed to int in the same way as case 0, with -2L passed alongside the
                    // key.
                    return (int) ((Long) p4_2.a.f(3, -2L, "measurement.test.int_flag").get()).longValue();
                }
            case 17:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 50L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(21, 50L,
                            "measurement.experiment.max_ids").get()).longValue();
                }
            case 18:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 500L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(19, 500L,
                            "measurement.upload.max_event_parameter_value_length").get()).longValue();
                }
            case 19:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with the same literal as case 8.
                    return (Long) d3_2.a.f(61, 604800000L,
                            "measurement.sdk.attribution.cache.ttl").get();
                }
            case 20:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 100L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(67, 100L,
                            "measurement.upload.max_bundles").get()).longValue();
                }
            case 21:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 1L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(18, 1L,
                            "measurement.dma_consent.max_daily_dcu_realtime_events").get()).longValue();
                }
            case 22:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a String, with a host name literal passed alongside the key.
                    return (String) d3_2.a.h("measurement.rb.attribution.uri_authority",
                            56, "google-analytics.com").get();
                }
            case 23:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with the same literal as case 5.
                    return (Long) d3_2.a.f(12, 3600000L,
                            "measurement.session.engagement_interval").get();
                }
            case 24:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a String holding pipe-separated comma pairs. getValue returns it
                    // unsplit, so the caller does any parsing.
                    return (String) d3_2.a.h("measurement.rb.attribution.user_properties",
                            80, "_npa,npa|_fot,fot").get();
                }
            case 25:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a String exactly as read; any splitting is left to the caller.
                    return (String) d3_2.a.h("measurement.rb.attribution.query_parameters_to_remove",
                            59, "").get();
                }
            case 26:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Returned as a Long, with 864000000L passed alongside the key.
                    return (Long) d3_2.a.f(57, 864000000L,
                            "measurement.rb.attribution.max_queue_time").get();
                }
            case 27:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int. The key names its unit as seconds, so the 90L passed with
                    // it reads as 90 seconds.
                    return (int) ((Long) d3_2.a.f(55, 90L,
                            "measurement.rb.attribution.client.min_time_after_boot_seconds").get()).longValue();
                }
            case 28:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // Narrowed to int, with 1000L passed alongside the key.
                    return (int) ((Long) d3_2.a.f(24, 1000L,
                            "measurement.rb.max_trigger_registrations_per_day").get()).longValue();
                }
            // Reached by index 29 and by any index that no case matches, such as one passed
            // directly to the public constructor.
            default:
                {
                    List flags = MeasurementFlags.all;
                    b3_2.z.get();
                    // The only Boolean flag. It is read through b, with the literal true placed
                    // after the key, whereas the Long reads put the key last.
                    return (Boolean) d3_2.a.b(31,
                            "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
                }
        }
    }
}
