/*
 * Routes keyboard action keys from text fields to three screens by kind: the profile screen saves
 * the username on Done, the community screen searches on the Search action, and any other kind
 * treats Done as a login submit. Returning true tells the TextView the action was handled;
 * returning false lets its default handling run.
 */
package app.community.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.SetupActivity;

import wizard.BackupLoginFragment;

public final class EditorActionHandler implements android.widget.TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent e) {
        switch (kind) {
            case 0: {
                UserProfileActivity activity = (UserProfileActivity) target;
                int keyValue = UserProfileActivity.INITIAL_STATE;
                if (id == 6) { // EditorInfo.IME_ACTION_DONE
                    activity.updateUsername();
                    return true;
                }
                // Any other action, such as Enter from a hardware keyboard (IME_NULL, 0), is left
                // unhandled.
                return false;
            }

            case 1: {
                MainCommunityActivity activity = (MainCommunityActivity) target;
                if (id == 3) { // EditorInfo.IME_ACTION_SEARCH
                    String str = activity.searchEdit.getText().toString();
                    // Empty text starts no search; either way the method returns false, so the
                    // default action handling still runs.
                    if (str.length() > 0) {
                        activity.performSearch(str);
                    }
                } else {
                    int defaultPosition = MainCommunityActivity.DEFAULT_POSITION;
                }
                return false;
            }

            default: {
                BackupLoginFragment fragment = (BackupLoginFragment) target;
                if (id == 6) { // EditorInfo.IME_ACTION_DONE
                    SetupActivity host = (SetupActivity) fragment.getActivity();
                    // The keyboard is hidden only when the host is non-null, while submitLogin() runs
                    // either way.
                    if (host != null) {
                        host.hideKeyboard();
                    }
                    fragment.submitLogin();
                    return true;
                }
                return false;
            }
        }
    }
}
