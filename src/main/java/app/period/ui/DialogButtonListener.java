package app.period.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements android.content.DialogInterface.OnClickListener {
    public final int which;
    public final AlertDialogFragment owner;

    public DialogButtonListener(AlertDialogFragment owner, int which) {
        this.which = which;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This switches on the stored field, which shadows the clicked button parameter. Case 0
        // only calls owner.getActivity(). Other values require A() to implement DateSelectionListener,
        // otherwise the cast throws ClassCastException.
        switch (this.which) {
            case 0:
                owner.getActivity();
                break;
            default:
                final AlertDialogFragment dialogFragment = this.owner;
                final DateSelectionListener listener = (DateSelectionListener) dialogFragment.getActivity();
                listener.onDateChosen(dialogFragment.dataId);
                break;
        }
    }
}
