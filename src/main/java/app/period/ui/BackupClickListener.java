/*
 * Handles clicks on a backup dialog, branching on the index given at construction. Index 0 records
 * that backup was declined, logs it and closes the dialog with a result. Any other index shows a
 * progress dialog and starts a RestoreTask that reports to a headless CallbackFragment.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import analytics.AnalyticsEvent;
import analytics.AnalyticsLogger;
import androidx.fragment.app.FragmentManager;
import backup.account.BackupManager2;
import backup.account.CallbackFragment;
import backup.account.RestoreTask;
import com.zenrelix.period.BackupDialog;
import com.zenrelix.period.R;

public final class BackupClickListener implements View.OnClickListener {

    public final int index;
    public final BackupDialog activity;

    public BackupClickListener(BackupDialog theActivity, int theIndex) {
        index = theIndex;
        activity = theActivity;
    }

    @Override
    public void onClick(View arg0) {

        switch(index) {
            case 0: {
                BackupDialog ma = activity;
                // The decline is stored before the dialog finishes. The result intent carries a
                // null card tag and a destination array of {2} for the caller to read.
                BackupManager2.setBackupDeclined(ma.getApplicationContext());
                AnalyticsLogger.log(new AnalyticsEvent("nobackup", "backup", 0));

                Intent retIntent = new Intent();
                int[] frgResIds = new int[] {2};
                retIntent.putExtra("destination_card_tag_key", (String)null);
                retIntent.putExtra("destination_fragment_key", frgResIds);
                ma.setResult(Activity.RESULT_OK, retIntent);
                ma.finish();
                break;
            }
            default: {
                BackupDialog ma = activity;
                // Keeps the screen on for this window while the task runs, so the device does not
                // sleep mid-operation.
                ma.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                FragmentManager fm = ma.getSupportFragmentManager();
                try {
                    ProgressDialogFragment df = ProgressDialogFragment.newInstance(R.string.please_wait);
                    df.show(fm, "backup_progress_dialog");
                } catch (IllegalStateException ise) {
                    // the dialog cannot be shown after the state was saved
                }

                // An existing fragment under this tag is reused, so repeated clicks do not add a
                // second callback fragment. A new one is committed allowing state loss, so the
                // commit does not throw after state is saved.
                CallbackFragment callback = (CallbackFragment) fm.findFragmentByTag("BackupTaskFragment");
                if (callback == null) {
                    callback = new CallbackFragment();
                    FragmentTransaction fragTrans = fm.beginTransaction();
                    fragTrans.add(callback, "BackupTaskFragment");
                    fragTrans.commitAllowingStateLoss();
                }
                Context context = ma.getApplicationContext();
                // The application context is passed to the task, so the task does not hold the
                // dialog activity.
                RestoreTask task = new RestoreTask(callback, context, false);
                task.execute(new Void[0]);
            }
        }
    }
}
