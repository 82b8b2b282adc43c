/*
 * Handles a dialog button click by casting the held target to ActivateBackupDialog and passing
 * result 1011 to that dialog's listener through onDateChosen, whatever button index arrives.
 */
package app.community.ui;

import android.content.DialogInterface;

import backup.account.ActivateBackupDialog;

/**
 * Confirm button of ActivateBackupDialog (kind 8 of DialogClickHandler): tells the listener
 * (result 1011).
 */
public final class ActivateBackupClickListener implements android.content.DialogInterface.OnClickListener {
    public final Object target;

    public ActivateBackupClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The target must be an ActivateBackupDialog, or this cast throws ClassCastException.
        ActivateBackupDialog dialog2 = (ActivateBackupDialog) target;
        // With no listener set, the click does nothing.
        if (dialog2.listener != null) {
            dialog2.listener.onDateChosen(1011);
        }
    }
}
