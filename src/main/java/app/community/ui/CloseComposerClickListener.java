/*
 * Closes one of two composer screens when a dialog button is pressed; kind, fixed at construction,
 * chooses which cast is applied to target.
 */
package app.community.ui;

import android.content.DialogInterface;

import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.CreatePostActivity;

/**
 * Confirms closing a composer: kind 0 closes CreatePollActivity, kind 1 CreatePostActivity
 * (kinds 0 and 1 of DialogClickHandler).
 */
public final class CloseComposerClickListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public CloseComposerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CreatePollActivity activity = (CreatePollActivity) target;
                activity.finish();
                return;
            }
            // Every kind other than 0 falls here, so target must then be a CreatePostActivity or
            // the cast throws ClassCastException; the pressed button is not checked.
            default: {
                CreatePostActivity activity = (CreatePostActivity) target;
                activity.finish();
                return;
            }
        }
    }
}
