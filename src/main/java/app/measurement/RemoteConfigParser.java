/*
 * A multi-role callback whose only state is an integer index set at construction, with shared
 * static instances for the indexes in use. getValue uses the index to pick one measurement flag
 * and returns its current value as Boolean or int. parseSettings ignores the index and turns a
 * settings JSON object into a SettingsSnapshot, filling defaults for absent keys. parseResponse
 * maps an asynchronous RPC result: index 17 extracts a notification intent and wraps it in a
 * CloudMessage, and every other index returns the result Bundle or throws IOException on failure.
 */
package app.measurement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.internal.ads.g6_2;
import com.google.android.gms.internal.ads.v9_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.c5;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.d5_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.e5_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.measurement.i5_2;
import com.google.android.gms.internal.measurement.j4;
import com.google.android.gms.internal.measurement.j5_2;
import com.google.android.gms.internal.measurement.k5;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.q5_2;
import com.google.android.gms.internal.measurement.r5_2;
import com.google.android.gms.internal.measurement.s4_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.internal.measurement.u3_2;
import com.google.android.gms.internal.measurement.u4_2;
import com.google.android.gms.internal.measurement.v3;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.w4_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.x4;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.measurement.y4_2;
import com.google.android.gms.internal.measurement.z3_2;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.EventCallback;
import callbacks.ResultCallback;
import callbacks.ValueCallback;
import clock.TimeSource;
import settings.SettingsParser;
import settings.SettingsSnapshot;
import tasks.AsyncResult;
import tasks.ResultMapper;

public final class RemoteConfigParser implements ValueSupplier, ResultMapper, SettingsParser, ValueCallback, ResultCallback, EventCallback {
  public static final RemoteConfigParser FLAG_0 = new RemoteConfigParser(0);
  public static final RemoteConfigParser FLAG_1 = new RemoteConfigParser(1);
  public static final RemoteConfigParser FLAG_2 = new RemoteConfigParser(2);
  public static final RemoteConfigParser FLAG_3 = new RemoteConfigParser(3);
  public static final RemoteConfigParser FLAG_4 = new RemoteConfigParser(4);
  public static final RemoteConfigParser FLAG_5 = new RemoteConfigParser(5);
  public static final RemoteConfigParser FLAG_6 = new RemoteConfigParser(6);
  public static final RemoteConfigParser FLAG_7 = new RemoteConfigParser(7);
  public static final RemoteConfigParser FLAG_8 = new RemoteConfigParser(8);
  public static final RemoteConfigParser FLAG_9 = new RemoteConfigParser(9);
  public static final RemoteConfigParser FLAG_10 = new RemoteConfigParser(10);
  public static final RemoteConfigParser FLAG_11 = new RemoteConfigParser(11);
  public static final RemoteConfigParser FLAG_12 = new RemoteConfigParser(12);
  public static final RemoteConfigParser FLAG_13 = new RemoteConfigParser(13);
  public static final RemoteConfigParser FLAG_14 = new RemoteConfigParser(14);
  public static final RemoteConfigParser FLAG_15 = new RemoteConfigParser(15);
  public static final RemoteConfigParser FLAG_17 = new RemoteConfigParser(17);
  public static final RemoteConfigParser FLAG_18 = new RemoteConfigParser(18);
  /**
   * This picks the branch in getValue and in parseResponse; only 17 changes parseResponse, and any
   * index without its own case in getValue (15, 17, 18 and others) takes the default branch there.
   */
  public final int index;

  public RemoteConfigParser(int i) {
    this.index = i;
  }

  @Override
  public Object getValue() {
    // The unused reads and casts below load the flag classes before the value is read.
    switch (this.index) {
      case 0: {
        // The registry list is read only for its side effect of loading the registry class before
        // the flag holder is touched.
        List flags = FlagRegistry.flags;
        b3_2.z.get();
        return (Boolean)
          d3_2.a
            .b(10, "measurement.config.default_flag_values", true)
            .get();
      }
      // Long flags are narrowed with an int cast, so a stored value of 65536 comes back as int
      // 65536, while a value above Integer.MAX_VALUE would wrap to a different int.
      case 1: {
        List flags = FlagRegistry.flags;
        b3_2.z.get();
        return (int)
          ((Long)
            d3_2.a
              .f(
                66,
                65536L,
                "measurement.upload.max_bundle_size")
              .get())
            .longValue();
      }
      // Cases 2 to 7, 10 and 11 share one pattern: cast the flag source's singleton to its type to
      // load it, then read the Boolean from the matching value holder.
      case 2: {
        List flags = FlagRegistry.flags;
        y3_2 flagSource = (y3_2) x3_2.z.y.y;
        return (Boolean)
          z3_2.a.get();
      }
      case 3: {
        List flags = FlagRegistry.flags;
        h4_2 flagSource = (h4_2) g4_2.z.y.y;
        return (Boolean)
          i4_2.a.get();
      }
      case 4: {
        List flags = FlagRegistry.flags;
        q5_2 flagSource = (q5_2) p5_2.z.y.y;
        return (Boolean)
          r5_2.a.get();
      }
      case 5: {
        List flags = FlagRegistry.flags;
        v3 flagSource = (v3) u3_2.z.y.y;
        return (Boolean)
          w3_2.a.get();
      }
      case 6: {
        List flags = FlagRegistry.flags;
        d5_2 flagSource = (d5_2) c5.z.y.y;
        return (Boolean)
          e5_2.a.get();
      }
      case 7: {
        List flags = FlagRegistry.flags;
        j5_2 flagSource = (j5_2) i5_2.z.y.y;
        return (Boolean)
          k5.a.get();
      }
      // Cases 8 and 9 read two named boolean flags from the same holder, told apart by the id
      // passed as the first argument.
      case 8: {
        List flags = FlagRegistry.flags;
        q4_2.z.get();
        return (Boolean)
          s4_2.a.b(
            1,
            "measurement.rb.attribution.client2",
            true)
            .get();
      }
      case 9: {
        List flags = FlagRegistry.flags;
        q4_2.z.get();
        return (Boolean)
          s4_2.a.b(
            7,
            "measurement.rb.attribution.enable_trigger_redaction",
            true)
            .get();
      }
      case 10: {
        List flags = FlagRegistry.flags;
        u4_2 flagSource = (u4_2) t4_2.z.y.y;
        return (Boolean)
          v4_2.a.get();
      }
      case 11: {
        List flags = FlagRegistry.flags;
        x4 flagSource = (x4) w4_2.z.y.y;
        return (Boolean)
          y4_2.b.get();
      }
      // Same int narrowing as case 1, applied to the daily event limit flag.
      case 12: {
        List flags = FlagRegistry.flags;
        b3_2.z.get();
        return (int)
          ((Long)
            d3_2.a
              .f(
                71,
                100000L,
                "measurement.upload.max_events_per_day")
              .get())
            .longValue();
      }
      // Cases 13, 14 and the default unbox the flag and rebox it with new Boolean, so each call
      // returns a fresh Boolean object rather than the shared Boolean.TRUE or Boolean.FALSE.
      case 13: {
        e4_2 flagSource = (e4_2) d4_2.z.y.y;
        boolean booleanValue = (Boolean) f4_2.a.get();
        return new Boolean(booleanValue);
      }
      case 14: {
        l4_2 flagSource = (l4_2) j4.z.y.y;
        boolean booleanValue = (Boolean) m4_2.a.get();
        return new Boolean(booleanValue);
      }
      // The default branch serves every index not matched above, including the static instances
      // 15, 17 and 18.
      default: {
        g5_2 flagSource = (g5_2) f5_2.z.y.y;
        boolean booleanValue = (Boolean) h5_2.a.get();
        return new Boolean(booleanValue);
      }
    }
  }

  @Override
  public SettingsSnapshot parseSettings(
    TimeSource timeSource, JSONObject json) throws JSONException {
    v9_2 sessionData;
    int maxCustomExceptionEvents;
    json.optInt("settings_version", 0);
    // Absent keys fall back to 3600 seconds cache life, 10 on-demand uploads per minute, a backoff
    // base of 1.2 and a 60 second backoff step.
    int cacheDurationSeconds =
      json.optInt("cache_duration", 3600);
    double onDemandUploadRatePerMinute =
      json.optDouble(
        "on_demand_upload_rate_per_minute", 10.0d);
    double onDemandBackoffBase =
      json.optDouble("on_demand_backoff_base", 1.2d);
    int onDemandBackoffStepDurationSeconds =
      json.optInt(
        "on_demand_backoff_step_duration_seconds", 60);
    // The session object is optional; reading from an empty JSONObject in the else branch yields
    // the same default of 8, so both branches build the session data as (8, 11) unless the session
    // object supplies another limit.
    if (json.has("session")) {
      maxCustomExceptionEvents = json
        .getJSONObject("session")
        .optInt(
          "max_custom_exception_events",
          8);
      sessionData = new v9_2(maxCustomExceptionEvents, 11);
    } else {
      maxCustomExceptionEvents = new JSONObject()
        .optInt(
          "max_custom_exception_events",
          8);
      sessionData = new v9_2(maxCustomExceptionEvents, 11);
    }
    // Unlike session, features is required: getJSONObject throws JSONException when it is missing,
    // and that exception leaves parseSettings.
    JSONObject features =
      json.getJSONObject("features");
    // Feature defaults are reports on, ANRs off and build IDs off.
    g6_2 featureFlags =
      new g6_2(
        features.optBoolean(
          "collect_reports", true),
        features.optBoolean(
          "collect_anrs", false),
        features.optBoolean(
          "collect_build_ids", false));
    // An explicit expires_at is used as-is, and optLong gives 0 if it cannot be read as a number;
    // otherwise expiry is now plus cache_duration in milliseconds, so the default 3600 gives now +
    // 3,600,000, computed in long because of the 1000L factor.
    return new SettingsSnapshot(
      json.has("expires_at")
        ? json.optLong(
          "expires_at")
        : (cacheDurationSeconds * 1000L) +
        System.currentTimeMillis(),
      sessionData, featureFlags, onDemandUploadRatePerMinute, onDemandBackoffBase, onDemandBackoffStepDurationSeconds);
  }

  @Override
  public Object parseResponse(
    AsyncResult result) throws IOException {
    // Non-17 instances return the result as a Bundle on success; on failure they log at DEBUG
    // level (3) when the Rpc tag allows it, then throw IOException with message
    // SERVICE_NOT_AVAILABLE and the task's exception as cause.
    if (this.index != 17) {
      if (result.isSuccessful()) {
        return (Bundle) result.getResult();
      }
      if (Log.isLoggable("Rpc", 3)) {
        Log.d("Rpc", "Error making request: " + result
          .getException());
      }
      throw new IOException(
        "SERVICE_NOT_AVAILABLE",
        result.getException()
      );
    }
    // Index 17 reads the notification intent from the result Bundle's notification_data entry.
    Intent intent = (Intent)
      ((Bundle) result.getResult())
        .getParcelable("notification_data");
    // When the Bundle has no intent under that key, the mapper returns null instead of a
    // CloudMessage.
    if (intent != null) {
      return new CloudMessage(intent);
    }
    return null;
  }
}
