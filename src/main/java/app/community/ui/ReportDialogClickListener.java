/*
 * Handles both buttons of SpamReportDialog. Action 0 closes the dialog, and any other action turns
 * the chosen radio option into a report type and opens a ReportDialogFragment for the dialog's
 * item inside the forum fragment. The dialog is dismissed on every path.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ItemData;
import com.zenrelix.period.R;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
	public final SpamReportDialog dialog;
	public final int action;

	public ReportDialogClickListener(final SpamReportDialog dialog, final int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		final int reportType;
		final SpamReportDialog dialog = this.dialog;
		switch (action) {
			case 0:
				dialog.dismiss();
				return;
			default:
				if (dialog.fragment != null) {
					int checkedRadioButtonId = dialog.reasonGroup.getCheckedRadioButtonId();
					ForumFragment forumFragment = dialog.fragment;
					ItemData data = dialog.item;
					forumFragment.getClass();
					// map the selected option to a report type
					if (checkedRadioButtonId == R.id.report_msg) {
						reportType = 100;
					} else if (checkedRadioButtonId == R.id.block_usr) {
						reportType = 200;
					} else if (checkedRadioButtonId == R.id.mute_usr) {
						reportType = 300;
					} else if (checkedRadioButtonId == R.id.delete_comment) {
						reportType = 400;
					} else {
						reportType = 0;
					}
					// The tag lookup stops a second ReportDialogFragment from opening while one is
					// already attached to the fragment's child fragment manager.
					if (((ReportDialogFragment) forumFragment.getChildFragmentManager().findFragmentByTag("ReportDialog")) == null && reportType > 0) {
						try {
							String userName = data.authorName;
							int userId = data.postedBy;
							int postId = data.id;
							final ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
							final Bundle bundle2 = new Bundle();
							bundle2.putInt("report_dialog", reportType);
							bundle2.putString("report_user", userName);
							bundle2.putInt("user_id", userId);
							bundle2.putInt("post_id", postId);
							reportDialogFragment.setArguments(bundle2);
							reportDialogFragment.show(forumFragment.getChildFragmentManager(), "ReportDialog");
						} catch (Exception e) {
							Log.e("postRated", "showReportOrBlockDialog err", e);
							CrashReporter.recordException(e);
						}
					}
				}
				dialog.dismiss();
				return;
		}
	}
}
