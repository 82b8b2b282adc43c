package app.community.ui;

import android.content.DialogInterface;

import app.period.ui.DateSelectionListener;
import app.period.ui.UpgradeDialogFragment;

/**
 * Upgrade button of UpgradeDialogFragment (kind 7 of DialogClickHandler): tells the host
 * activity (result 1010) to start the purchase.
 */
public final class UpgradeConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    public final Object target;

    public UpgradeConfirmClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpgradeDialogFragment fragment = (UpgradeDialogFragment) target;
        DateSelectionListener listener = (DateSelectionListener) fragment.getActivity();
        // Result codes 1010, 1011 and 1012 tell the shared listener which dialog finished.
        listener.onDateChosen(1010);
    }
}
