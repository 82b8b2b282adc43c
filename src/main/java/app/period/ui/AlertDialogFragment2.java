/*
 * Shows a plain alert dialog with an optional title and message, both given as string resource
 * ids, and one OK button. newInstance packs the ids into the argument bundle, and onCreateDialog
 * reads them back when the dialog is built and hands the fragment to DismissAlertClickListener.
 */
package app.period.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import app.community.ui.DismissAlertClickListener;
import com.zenrelix.period.R;

public class AlertDialogFragment2 extends DialogFragment {

    public static AlertDialogFragment2 newInstance(int title, int msg) {
        AlertDialogFragment2 frag = new AlertDialogFragment2();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", msg);
        // newInstance always stores 0 here, so a dialog made through it takes the
        // title-and-message branch in onCreateDialog.
        args.putInt("layout", 0);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("message");
        int layout = getArguments().getInt("layout");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // A positive layout id replaces the title and message entirely. Ids of 0, which getInt
        // also returns for a missing key, are skipped, so a zero title or message leaves that part
        // out.
        if (layout > 0) {
            dialogBuilder.setView(layoutInflater.inflate(layout, null));
        } else {
            if (title > 0) {
                dialogBuilder.setTitle(title);
            }

            if (msg > 0) {
                dialogBuilder.setMessage(msg);
            }
        }
        dialogBuilder.setPositiveButton(R.string.ok_button,
                new DismissAlertClickListener(this));

        return dialogBuilder.create();
    }
}
