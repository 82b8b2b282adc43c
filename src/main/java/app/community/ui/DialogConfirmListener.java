/*
 * Dismisses a dialog fragment when a dialog button is clicked, casting the fragment to the type
 * that kind selects.
 */
package app.community.ui;

import android.content.DialogInterface;

import app.news.SpamLikeDialog;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final androidx.fragment.app.DialogFragment fragment;

    public DialogConfirmListener(androidx.fragment.app.DialogFragment dialogFragment, int kind) {
        this.kind = kind;
        this.fragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 expects a ReportUserDialogFragment and any other kind a SpamLikeDialog; a
        // mismatched pair throws ClassCastException at click time.
        switch (kind) {
            case 0:
                ((ReportUserDialogFragment) fragment).dismiss();
                return;
            default:
                ((SpamLikeDialog) fragment).dismiss();
                return;
        }
    }

}
