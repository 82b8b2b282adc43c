/*
 * Callbacks for receiving an Intent, a job's parameters, and a key code whose handling returns a
 * boolean.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    void handleIntent(Intent intent);

    void handleJob(final JobParameters jobParameters);

    boolean handleKeyEvent(final int keycode);
}
