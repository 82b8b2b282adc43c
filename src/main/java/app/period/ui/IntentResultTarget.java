/*
 * Callbacks through which a fragment receives result intents and ad height.
 */
package app.period.ui;

import android.content.Intent;

public interface IntentResultTarget {
    void deliverResult(Intent result, String action);
    void onAdHeightChanged(int adHeight);
}
