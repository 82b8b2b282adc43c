package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import app.period.ui.IntentResultTarget;

/**
 * Result of a screen started by a home card. Kind 21 is the card settings screen: when it
 * reports a change, the home page that holds the card rebuilds all its cards.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Fragment target;

    public ResultCallback(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            default:
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Fragment host = target.getParentFragment();
                if (host instanceof IntentResultTarget) {
                    Intent data = result.getData() != null ? result.getData() : new Intent();
                    data.putExtra("reset_cards_key", true);
                    ((IntentResultTarget) host).deliverResult(data, null);
                }
        }
    }
}
