/*
 * Closes SettingsDialogActivity. Action 0 calls tryFinish. Any other action returns the current
 * card's tag and indices in a result intent, then finishes.
 */
package app.period.ui;

import android.content.Intent;
import android.view.View;

import com.zenrelix.period.SettingsDialogActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsDialogActivity activity;

    public SettingsClickListener(SettingsDialogActivity settingsDialogActivity, int i) {
        this.action = i;
        this.activity = settingsDialogActivity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                this.activity.tryFinish();
                return;
            default:
                Intent intent = new Intent();
                intent.putExtra("destination_card_tag_key", this.activity.currentFragment.getCardTag());
                intent.putExtra("destination_fragment_key", this.activity.currentFragment.getCardIndices());
                // Result code 0 equals Activity.RESULT_CANCELED, and the intent still carries the
                // card extras.
                this.activity.setResult(0, intent);
                this.activity.finish();
                return;
        }
    }
}
