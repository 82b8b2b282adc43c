/*
 * Supplies an indeterminate progress dialog that the user cannot dismiss. newInstance stores a
 * message string resource with title 0 and cancelable false as arguments, and onCreateDialog reads
 * them back. Instances must therefore come from newInstance or carry the same keys.
 */
package app.period.ui;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;


public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(int message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", 0);
        args.putInt("message", message);
        args.putBoolean("cancelable", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        int title = args.getInt("title");
        int message = args.getInt("message");
        boolean cancelable = args.getBoolean("cancelable");
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Title 0 means no title; only a positive resource id is set.
        if (title > 0) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(getString(message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        // DialogFragment applies its own cancelable flag to the dialog it shows, so the flag is
        // set on the fragment too.
        setCancelable(cancelable);
        return progressDialog;
    }
}
