package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import backup.account.CallbackFragment;

import com.facebook.DeleteAccountTask;
import com.zenrelix.period.DeleteAccountDialog;
import com.zenrelix.period.R;

/**
 * Action 0 closes the dialog. Any other value shows a progress dialog and starts the DeleteAccountTask.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {
    public final int action;
    public final DeleteAccountDialog dialog;

    public DeleteAccountClickListener(DeleteAccountDialog DeleteAccountDialog, int i) {
        this.action = i;
        this.dialog = DeleteAccountDialog;
    }

    @Override
    public void onClick(View v) {
        int i = this.action;
        DeleteAccountDialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.finish();
                return;
            default:
                // keep the screen on while the backup runs
                dialog.getWindow().addFlags(128);
                FragmentManager fm = dialog.getSupportFragmentManager();
                // If show throws IllegalStateException, the task still starts without the progress
                // dialog.
                try {
                    ProgressDialogFragment.newInstance(R.string.please_wait)
                            .show(fm, "backup_progress_dialog");
                } catch (IllegalStateException e) {
                    // the progress dialog is skipped when it can't be shown
                }
                // Reuses the tagged callback fragment when present, so repeated taps add no
                // duplicates.
                CallbackFragment callbackFragment = (CallbackFragment) fm.findFragmentByTag("BackupTaskFragment");
                if (callbackFragment == null) {
                    callbackFragment = new CallbackFragment();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(callbackFragment, "BackupTaskFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                DeleteAccountTask task = new DeleteAccountTask(callbackFragment, dialog, 3);
                // execute uses AsyncTask's serial default executor, unlike the card's data reset.
                task.execute(new Void[0]);
                return;
        }
    }
}
