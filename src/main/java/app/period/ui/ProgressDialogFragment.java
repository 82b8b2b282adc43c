package app.period.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.q_2;

public class ProgressDialogFragment extends q_2 {
    /**
     * These dialogs are always untitled and not cancelable. A title of 0 is skipped by the title >
     * 0 check below.
     */
    public static ProgressDialogFragment newInstance(int message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", 0);
        args.putInt("message", message);
        args.putBoolean("cancelable", false);
        fragment.k0(args);
        return fragment;
    }

    @Override // androidx.fragment.app.q_2
    public final Dialog r0(Bundle savedInstanceState) {
        Bundle args = this.E;
        int title = args.getInt("title");
        int message = args.getInt("message");
        boolean cancelable = args.getBoolean("cancelable");
        ProgressDialog progressDialog = new ProgressDialog(A());
        if (title > 0) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(G(message));
        // Indeterminate, because no progress value is ever passed in.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        s0(cancelable);
        return progressDialog;
    }
}
