package app.community.ui;

import android.content.DialogInterface;

import app.news.SpamLikeDialog;

import com.zenrelix.period.R;

/**
 * OK button of the comment dialog SpamLikeDialog (kind 5 of DialogClickHandler): likes or
 * reports the comment, as chosen, and closes the dialog.
 */
public final class ReportReasonClickListener implements android.content.DialogInterface.OnClickListener {
    public final Object target;

    public ReportReasonClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpamLikeDialog activity = (SpamLikeDialog) target;
        // Radio button rba1 likes the comment (action 0), and any other selection reports it
        // (action 1). Then the dialog is dismissed.
        if (activity.spamRadioGroup.getCheckedRadioButtonId() == R.id.rba1) {
            activity.detailActivity.handleCommentLike(activity.imageButton, 0);
        } else {
            activity.detailActivity.handleCommentLike(activity.imageButton, 1);
        }
        activity.dismiss();
    }
}
