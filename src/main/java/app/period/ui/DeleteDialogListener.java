package app.period.ui;

import android.content.DialogInterface;

/**
 * Button handler for a MessageDialogFragment. Mode 0 only calls getClass() on owner.getParentFragment(), which
 * throws if it is null; every other mode passes 0 to its onDateChosen.
 */
public final class DeleteDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MessageDialogFragment owner;

    public DeleteDialogListener(MessageDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                DateSelectionListener listener = (DateSelectionListener) this.owner.getParentFragment();
                listener.getClass();
                return;
            default:
                ((DateSelectionListener) this.owner.getParentFragment()).onDateChosen(0);
                return;
        }
    }
}
