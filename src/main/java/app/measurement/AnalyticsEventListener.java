/*
 * Callback receiving an event's name, parameter bundle and origin string.
 */
package app.measurement;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String name, Bundle params, String origin);
}
