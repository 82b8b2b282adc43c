/*
 * Builds the report-options dialog from the community_spam_dialog layout and wires its two buttons
 * to ReportDialogClickListener, which reads the radio group and item kept here. item and fragment
 * must be set before the dialog is shown.
 */
package app.community.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.zenrelix.common.ItemData;
import com.zenrelix.period.R;

public class SpamReportDialog extends DialogFragment {
	public ItemData item;
	public boolean canDeleteComment;
	public RadioGroup reasonGroup;
	public ForumFragment fragment;

	@Override
	public final Dialog onCreateDialog(final Bundle bundle) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		final View view = this.getActivity().getLayoutInflater().inflate(R.layout.community_spam_dialog, null);
		this.reasonGroup = (RadioGroup) view.findViewById(R.id.rg_spam_like);
		// The delete-comment option is enabled only when canDeleteComment is set; otherwise it
		// keeps the state the layout gives it.
		if (this.canDeleteComment) {
			final RadioButton radioButton = (RadioButton) this.reasonGroup.findViewById(R.id.delete_comment);
			if (radioButton != null) {
				radioButton.setEnabled(true);
			}
		}
		builder.setView(view);
		// Action 0 on the negative button only dismisses; action 1 on the positive button files
		// the report.
		builder.setNegativeButton(17039360, new ReportDialogClickListener(this, 0));
		return builder.setPositiveButton(17039370, new ReportDialogClickListener(this, 1)).create();
	}
}
