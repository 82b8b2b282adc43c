/*
 * Starts account deletion when a button of its dialog is clicked, reading two checkboxes to decide
 * whether polls and posts are deleted too, then running a DeleteAccountTask with a
 * DeleteAccountCallback for the activity on the helper's executor.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zenrelix.community.UserProfileActivity;

import java.util.concurrent.ExecutorService;

public final class ProfileSaveListener implements DialogInterface.OnClickListener {

    public final UserProfileActivity activity;
    public final CheckBox firstBox;
    public final CheckBox secondBox;

    public ProfileSaveListener(UserProfileActivity activity, CheckBox first, CheckBox second) {
        this.activity = activity;
        this.firstBox = first;
        this.secondBox = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int profileState = UserProfileActivity.INITIAL_STATE;
        // A null checkbox counts as unchecked and passes false for that flag.
        boolean deletePolls = firstBox != null && firstBox.isChecked();
        boolean deletePosts = secondBox != null && secondBox.isChecked();
        UserProfileActivity outer = activity;
        DeleteAccountRunner helper = new DeleteAccountRunner();
        // The task gets the activity's app id, key, secret and user id as read at click time,
        // along with the two flags.
        DeleteAccountTask task = new DeleteAccountTask(outer.appId, outer.apiKey, outer.apiSecret, outer.userId, deletePolls, deletePosts);
        DeleteAccountCallback callback = new DeleteAccountCallback(outer);
        ExecutorService executor = helper.executor;
        // The task and callback are wrapped in one runnable for the executor taken from the helper,
        // so onClick returns without waiting for the delete.
        Runnable execution = new DeleteAccountRunner.Execution(helper, task, callback);
        executor.execute(execution);
    }
}
