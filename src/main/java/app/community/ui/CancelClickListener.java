/*
 * Supplies dialog click listeners whose effect depends only on the kind fixed at construction,
 * never on which button or item was pressed.
 */
package app.community.ui;

import androidx.fragment.app.DialogFragment;

import android.content.DialogInterface;

/**
 * Dialog click listener: kinds 0 to 2 cancel the dialog, any other kind does nothing.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Kind 3 reaches the default branch, so this shared instance ignores every click and can be
     * reused by any dialog.
     */
    public static final CancelClickListener NO_OP = new CancelClickListener(3);
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    private void ignorePositive(DialogInterface dialog, int which) { }

    private void ignoreNeutral(DialogInterface dialog, int which) { }

    private void ignoreItem(DialogInterface dialog, int which) { }

    private void ignoreCancel(DialogInterface dialog, int which) { }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                // Calling cancel() on the dialog interface also fires the dialog's cancel
                // listener, unlike dismiss().
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            default:
                return;
        }
    }

    public CancelClickListener(DialogFragment dialogFragment, int kind) {
        this.kind = kind;
    }
}
