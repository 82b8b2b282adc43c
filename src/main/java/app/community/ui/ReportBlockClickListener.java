/*
 * Runs the positive action of the report or block dialog. Mode 0 sends a report event about the
 * profile's user and confirms it with a toast; any other mode toggles the block on that user. Both
 * modes end by dismissing the dialog fragment, and a non-null host must be a UserProfileActivity.
 */
package app.community.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.R;

public final class ReportBlockClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ReportUserDialogFragment dialogFragment;
    public final Activity hostActivity;

    public ReportBlockClickListener(ReportUserDialogFragment reportUserDialogFragment, FragmentActivity hostActivity, int kind) {
        this.mode = kind;
        this.dialogFragment = reportUserDialogFragment;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // Without a host activity the action is skipped, but dialogFragment.dismiss() below
                // still runs.
                if (hostActivity != null) {
                    UserProfileActivity pf = (UserProfileActivity) hostActivity;
                    // The event carries action code 19, the activity's API key, secret and app id,
                    // and the profile's userId as the other user, and is passed to m on a new z0_2
                    // built with the activity.
                    FacebookEventParams fParams = new FacebookEventParams();
                    fParams.action = 19;
                    fParams.apiKey = pf.apiKey;
                    fParams.apiSecret = pf.apiSecret;
                    fParams.appId = pf.appId;
                    fParams.otherUserId = pf.userId;
                    new com.facebook.internal.z0_2(pf, pf).m(fParams);
                    Toast.makeText(pf, R.string.report_user_done, 0).show();
                }
                this.dialogFragment.dismiss();
                return;
            default:
                // A host that is not a UserProfileActivity throws ClassCastException in either
                // branch.
                if (hostActivity != null) {
                    ((UserProfileActivity) hostActivity).toggleBlockUser();
                }
                this.dialogFragment.dismiss();
                return;
        }
    }

}
