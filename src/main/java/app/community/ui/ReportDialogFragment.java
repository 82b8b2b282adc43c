/*
 * Confirmation dialog for a report, block, mute or delete-comment action. The report_dialog
 * argument picks the title, message and positive label. Both buttons hand off to
 * ReportDialogListener, whose positive action passes the stored type, post id and user id to the
 * parent ForumFragment.
 */
package app.community.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;

import com.zenrelix.period.R;

public class ReportDialogFragment extends androidx.fragment.app.DialogFragment
{

    public int postId;
    public String reportUser;
    public int reportType;
    public int userId;

    public ReportDialogFragment()
    {
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle)
    {
        // All four values come from the arguments each time the dialog is built, so its creator
        // must set them; a missing int reads as 0.
        BaseBundle arguments = getArguments();
        reportType = arguments.getInt("report_dialog");
        reportUser = arguments.getString("report_user");
        userId = arguments.getInt("user_id");
        postId = arguments.getInt("post_id");
        androidx.fragment.app.FragmentActivity activity = getActivity();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        String s;
        int i;
        // Report types: 100 reports a post, 200 blocks a user, 300 mutes a user and 400 deletes a
        // comment.
        if (reportType == 100)
        {
            s = getResources().getString(R.string.report_post);
            builder.setMessage(R.string.report_post_message);
            i = R.string.mark_post;
        } else
        if (reportType == 200)
        {
            // The user name fills the string's format placeholder, so block and mute titles name
            // the user.
            s = String.format(getResources().getString(R.string.block_user_byname), new Object[] {
                reportUser
            });
            builder.setMessage(R.string.block_user_message);
            i = R.string.block_user;
        } else
        if (reportType == 300)
        {
            s = String.format(getResources().getString(R.string.mute_user_byname), new Object[] {
                reportUser
            });
            builder.setMessage(R.string.mute_user_message);
            i = R.string.mute_user;
        } else
        if (reportType == 400)
        {
            Resources resources = getResources();
            i = R.string.delete_comment;
            s = resources.getString(R.string.delete_comment);
            builder.setMessage(R.string.delete_comment_message);
        } else
        {
            // Any other type gets an empty title, no message and a standard OK button, which still
            // triggers the action.
            i = android.R.string.ok;
            s = "";
        }
        builder.setTitle(s);
        builder.setNegativeButton(android.R.string.cancel, new ReportDialogListener(this, 0));
        // Cancel uses action 0, which only dismisses; the positive button uses action 1, which
        // performs the action and then dismisses.
        builder.setPositiveButton(i, new ReportDialogListener(this, 1));
        return builder.create();
    }
}
