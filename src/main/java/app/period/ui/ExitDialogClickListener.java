/*
 * Handles the exit dialog's buttons, chosen by resultCode. Code 0 destroys the shared native ad
 * loader and returns RESULT_OK, and any other code returns RESULT_CANCELED. Both paths then finish
 * the activity and swallow any exception it throws.
 */
package app.period.ui;

import timber.log.Timber;

import android.app.Activity;
import android.view.View;

import com.zenrelix.period.ExitDialogActivity;

import ads.NativeAdLoader;

public final class ExitDialogClickListener implements View.OnClickListener {

    public final int resultCode;
    public final ExitDialogActivity activity;

    public ExitDialogClickListener(ExitDialogActivity activity, int resultCode) {
        this.resultCode = resultCode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (resultCode) {
            case 0:
                activity.setResult(Activity.RESULT_OK);
                NativeAdLoader.getInstance().destroy();
                try {
                    activity.finish();
                } catch (Exception e) {
                    // The exception is only logged at debug level, while the cancel path drops it
                    // silently.
                    Timber.d(e, "");
                }
                break;
            default:
                activity.setResult(Activity.RESULT_CANCELED);
                try {
                    activity.finish();
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
