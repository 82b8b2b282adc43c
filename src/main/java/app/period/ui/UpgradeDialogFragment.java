/*
 * Builds the upgrade prompt from resource ids in the fragment arguments. A custom layout replaces
 * the title and message, and an upgrade button hands the confirmation to
 * UpgradeConfirmClickListener.
 */
package app.period.ui;

import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.community.ui.UpgradeConfirmClickListener;

import com.zenrelix.period.R;

public class UpgradeDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required, and each missing key reads as 0, which means not set below.
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        int layout = getArguments().getInt("layout");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // When a layout is given, the title and message ids are ignored.
        if (layout > 0) {
            builder.setView(
                    inflater.inflate(layout, null));
        } else {
            if (title > 0) {
                builder.setTitle(title);
            }
            if (message > 0) {
                builder.setMessage(message);
            }
        }

        // The only button. Cancelling dismisses the dialog without an upgrade action.
        builder.setPositiveButton(R.string.upgrade_label, new UpgradeConfirmClickListener(this));

        Dialog dlg = builder.create();
        // Cancelable both as a dialog and as a fragment.
        dlg.setCancelable(true);
        setCancelable(true);
        return dlg;
    }
}
