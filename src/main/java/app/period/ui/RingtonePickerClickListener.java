/*
 * Ends RingtonePickerActivity with a result when a button is tapped. Mode 0 returns RESULT_OK with
 * extras RingtonePickedTitle and RingtonePickedURI, but only when both the selected title and the
 * URI are non-null; otherwise it returns RESULT_CANCELED. Any other mode always cancels.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrelix.period.RingtonePickerActivity;

public final class RingtonePickerClickListener implements View.OnClickListener {
    public final RingtonePickerActivity activity;
    public final int mode;

    @Override
    public final void onClick(View view) {
        final RingtonePickerActivity activity = this.activity;

        switch (this.mode) {
            case 0:

                // Return the result to the caller
                if (activity.selectedTitle != null && activity.selectedUri != null) {
                    Intent intent = new Intent();
                    intent.putExtra("RingtonePickedTitle", activity.selectedTitle);
                    intent.putExtra("RingtonePickedURI", activity.selectedUri);

                    activity.setResult(Activity.RESULT_OK, intent);
                }
                else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }

                // finish runs after either result, so the picker closes even when nothing was
                // chosen.
                activity.finish();
                break;

            default:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
    }

    public RingtonePickerClickListener(RingtonePickerActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }
}
