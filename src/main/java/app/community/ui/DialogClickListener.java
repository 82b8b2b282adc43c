/*
 * Dialog button handler that does nothing; AlertDialog's own dismissal still applies.
 */
package app.community.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
