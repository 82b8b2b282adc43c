package app.community.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.google.android.gms.internal.ads.we1;
import com.zenrelix.community.UserProfileActivity;

import java.util.concurrent.ExecutorService;

/**
 * Confirms account deletion, passing the two checkbox choices to DeleteAccountTask.
 */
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
        // A missing checkbox counts as unchecked.
        boolean deletePolls = firstBox != null && firstBox.isChecked();
        boolean deletePosts = secondBox != null && secondBox.isChecked();
        UserProfileActivity outer = activity;
        we1 helper = new we1(7);
        DeleteAccountTask task = new DeleteAccountTask(outer.userId, outer.userName, outer.userToken, outer.userKey, deletePolls, deletePosts);
        androidx.fragment.app.f1_2 callback = new androidx.fragment.app.f1_2(8, outer);
        ExecutorService executor = (ExecutorService) helper.z;
        // The task and callback are wrapped in one runnable for the executor taken from helper.z,
        // so onClick returns without waiting for the delete.
        Runnable execution = new androidx.emoji2.text.l_2(2, helper, task, callback);
        executor.execute(execution);
    }
}
