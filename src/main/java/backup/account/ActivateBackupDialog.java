/*
 * Builds a cancelable alert dialog that offers to activate backup, with an activate button and a
 * decline button. The title, message and layout resource ids come from the fragment arguments.
 * While attached, the host activity is held as a DateSelectionListener.
 */
package backup.account;

import androidx.fragment.app.DialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.community.ui.CancelClickListener;
import app.community.ui.ActivateBackupClickListener;

import app.period.ui.DateSelectionListener;

import com.zenrelix.period.R;

/**
 * A dialog that offers the user to activate backup.
 * 
 */
public class ActivateBackupDialog extends DialogFragment {

	public DateSelectionListener listener;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is shown; a missing key reads as 0, so that part
		// is skipped below.
		final Bundle arguments = getArguments();
		final int titleId = arguments.getInt("title");
		final int messageId = arguments.getInt("message");
		final int layoutId = arguments.getInt("layout");

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		// retrieve the LayoutInflater for inflating xml layouts into their
		// corresponding View objects
		final LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();

		// A positive layout id replaces the title and message entirely, so both are ignored in
		// that case.
		if (layoutId > 0) {
			builder.setView(layoutInflater.inflate(layoutId, null));
		} else {
			if (titleId > 0) {
				builder.setTitle(titleId);
			}
			if (messageId > 0) {
				builder.setMessage(messageId);
			}
		}

		builder.setPositiveButton(R.string.activate_backup,
				new ActivateBackupClickListener(this))
				.setNegativeButton(R.string.button_no_thanks, new CancelClickListener(this, 5));

		final Dialog dialog = builder.create();

		dialog.setCancelable(true);
		setCancelable(true);
		return dialog;
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DateSelectionListener, or this cast throws
		// ClassCastException on attach.
		listener = (DateSelectionListener) activity;
	}

	@Override
	public final void onDetach() {
		// The listener is dropped before super.onDetach() so no activity reference is kept.
		listener = null;
		super.onDetach();
	}

}
