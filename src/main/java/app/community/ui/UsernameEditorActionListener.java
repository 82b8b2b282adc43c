/*
 * Saves the username when the keyboard's Done action fires on the field; target is the
 * UserProfileActivity.
 */
package app.community.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zenrelix.community.UserProfileActivity;

/**
 * IME action listener of the username field of UserProfileActivity (kind 0 of
 * EditorActionHandler).
 */
public final class UsernameEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final Object target;

    public UsernameEditorActionListener(Object target) {
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent e) {
        UserProfileActivity activity = (UserProfileActivity) target;
        int keyValue = UserProfileActivity.INITIAL_STATE;
        if (id == 6) { // EditorInfo.IME_ACTION_DONE
            activity.updateUsername();
            // Returning true consumes Done, and any other action returns false so the field's
            // default handling still runs.
            return true;
        }
        return false;
    }
}
