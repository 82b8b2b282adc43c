/*
 * Dialog fragment that shows an indeterminate spinner with a title and message given as string
 * resource ids. newInstance stores them in the arguments bundle so they survive when the fragment
 * is recreated, and onCreateDialog reads them back.
 */
package com.zenrelix.common;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int title, int message, boolean cancelable) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putBoolean("cancelable", cancelable);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        boolean cancelable = getArguments().getBoolean("cancelable");

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // A title of 0 or less means no title. The message id is always resolved, so it must be a
        // valid string resource.
        if (title > 0) dialog.setTitle(title);
        dialog.setMessage(getString(message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // DialogFragment applies its own cancelable flag to the dialog it manages, so setting the
        // flag only on the dialog would not last.
        setCancelable(cancelable);
        return dialog;
    }
}
