package backup.account;

import androidx.fragment.app.DialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.community.ui.CancelClickListener;

import com.zenrelix.period.R;

/**
 * A dialog fragment for displaying information to the user.
 *
 */
public class InfoDialogFragment extends DialogFragment {

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title, message and layout ids come from the arguments set in newInstance, and a
		// missing key reads as 0.
		final Bundle arguments = getArguments();
		final int titleId = arguments.getInt("title");
		final int messageId = arguments.getInt("message");
		final int layoutId = arguments.getInt("layout");

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		// retrieve the LayoutInflater for inflating xml layouts into their
		// corresponding View objects
		final LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();

		// A layout id above 0 replaces the title and message completely, and neither is set.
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

		// OK is the only button.
		builder.setNegativeButton(R.string.ok_button, new CancelClickListener(4));

		final Dialog dialog = builder.create();

		// Back or an outside tap also closes the dialog.
		dialog.setCancelable(true);
		setCancelable(true);
		return dialog;
	}

	/**
	 * This method instantiates an InfoDialogFragment object, sets the
	 * title, message and layout arguments and finally returns the object to
	 * its caller.
	 * 
	 * @return an InfoDialogFragment object whose arguments have been set.
	 */
	public static InfoDialogFragment newInstance() {
		return newInstance(R.string.backup, R.string.activate_backup_description);
	}

	/**
	 * The same with the given title and message.
	 */
	public static InfoDialogFragment newInstance(final int titleId, final int messageId) {
		final InfoDialogFragment dialog = new InfoDialogFragment();

		final Bundle arguments = new Bundle();
		arguments.putInt("title", titleId);
		arguments.putInt("message", messageId);
		// Layout 0 means no custom view, so the title and message are shown.
		arguments.putInt("layout", 0);

		// set the fragment arguments
		dialog.setArguments(arguments);

		return dialog;
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

}
