/*
 * Converts three-axis sensor readings into multiples of standard gravity and treats a total above
 * 2.3 as a shake. On a shake it runs an s_2 task with the holder's event name, provided three
 * conditions hold: the holder's primary flag is set, e0_2.f.a() is true and no earlier check is
 * marked in progress.
 */
package app.events;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.facebook.e0_2;
import com.facebook.n_2;
import com.facebook.appevents.s_2;
import com.facebook.internal.v_2;

import app.dispatch4.TaggedHolder;

import java.util.HashSet;

public final class ShakeDetector implements SensorEventListener {
    public TaggedHolder sensorState;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Without holder state, every reading is ignored.
        if (sensorState == null) {
            return;
        }
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];

        double gX = x / 9.80665f;
        double gY = y / 9.80665f;
        double gZ = z / 9.80665f;

        double force = Math.sqrt(gZ * gZ + (gY * gY + gX * gX));
        // Example: readings of 0, 0 and 22.6 give 22.6 / 9.80665 ≈ 2.305, just above the
        // threshold.
        if (force > 2.3f) {
            TaggedHolder holder = sensorState;
            boolean codeless = ((v_2) holder.primary).j;
            HashSet settings = n_2.a;
            e0_2.c();
            boolean analyticsEnabled = e0_2.f.a();
            if (codeless && analyticsEnabled) {
                String eventName = (String) holder.secondary;
                // The value is unboxed, so checkInProgress must hold a non-null Boolean.
                Boolean pendingFlag = ShakeState.checkInProgress;
                if (!pendingFlag) {
                    // Set before the task is queued, so later shakes are skipped while it stays
                    // TRUE.
                    ShakeState.checkInProgress = Boolean.TRUE;
                    s_2 runnable = new s_2(eventName, 3);
                    n_2.a().execute(runnable);
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
