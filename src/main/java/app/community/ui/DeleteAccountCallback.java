/*
 * Maps a deletion result to a toast on the profile screen, and for the two account results also
 * logs out and closes it.
 */
package app.community.ui;

import android.widget.Toast;

import com.zenrelix.common.LoginActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.R;

/**
 * Tells the user the result of the account deletion. When the account is gone the user is
 * logged out and the profile closes.
 */
public final class DeleteAccountCallback {

    public final UserProfileActivity activity;

    public DeleteAccountCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    public final void onResult(DeleteAccountResult result) {
        // A result that arrives after the screen began finishing is dropped, so no toast, logout
        // or second finish happens.
        if (activity.isFinishing()) {
            return;
        }
        switch (result) {
            case SUCCESS_ACCOUNT:
            case SUCCESS_ACCOUNT_AND_POSTS:
                Toast.makeText(activity, R.string.forum_account_deleted, Toast.LENGTH_SHORT).show();
                // Logout gets the application context, which stays valid after the activity is
                // finished on the next line.
                LoginActivity.logout(activity.getApplicationContext());
                activity.finish();
                return;
            case SUCCESS_POSTS:
                Toast.makeText(activity, R.string.forum_posts_deleted, Toast.LENGTH_SHORT).show();
                return;
            case AUTH_FAILED:
                Toast.makeText(activity, R.string.forum_delete_auth_failed, Toast.LENGTH_SHORT).show();
                return;
            // Any other result, such as NETWORK_ERROR, shows the generic network warning.
            default:
                Toast.makeText(activity, R.string.network_error_warning, Toast.LENGTH_SHORT).show();
        }
    }
}
