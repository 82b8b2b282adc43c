/*
 * Closes the dialog held in target whichever button fires it.
 */
package app.community.ui;

import android.content.DialogInterface;

import app.period.ui.AlertDialogFragment2;

/**
 * Button of AlertDialogFragment2 (kind 6 of DialogClickHandler): closes the dialog.
 */
public final class DismissAlertClickListener implements android.content.DialogInterface.OnClickListener {
    public final Object target;

    public DismissAlertClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // target must be an AlertDialogFragment2 or the cast throws; the dialog argument passed in
        // is not used.
        AlertDialogFragment2 dialog2 = (AlertDialogFragment2) target;
        dialog2.dismiss();
    }
}
