/*
 * Routes an activity result back into HomeActivity according to the requestCode given at
 * construction. Code 0 hands the result straight to handleActivityResult, and every other code
 * first shows an ad through the shared AdManager. Codes 1 to 3 act only on RESULT_OK: 1 turns ads
 * off and closes the activity, 2 passes the returned data to onBackupResult and reopens the backup
 * dialog, and 3 launches the backup account dialog through backupLauncher. Any other code sends
 * the user to setup when no prediction exists, and otherwise refreshes like code 0.
 */
package app.period.ui;

import androidx.activity.result.ActivityResultCallback;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import ads.AdManager;
import app.billing.CycleCalendar;
import com.zenrelix.period.BackupAccountDialog;
import com.zenrelix.period.BackupDialog;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.SetupActivity;

public final class HomeActivityResultCallback implements ActivityResultCallback {

    public final int requestCode;
    public final HomeActivity activity;

    public HomeActivityResultCallback(HomeActivity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {

        ActivityResult result = (ActivityResult) obj;
        switch (requestCode) {
            case 0:
                activity.handleActivityResult(result);
                return;
            case 1:
                HomeActivity homeActivity = activity;
                AdManager instance = AdManager.getInstance();
                instance.show();
                // -1 is Activity.RESULT_OK; any other result leaves AdManager.adsEnabled unchanged
                // and the activity open.
                if (result.getResultCode() == -1) {
                    AdManager.adsEnabled = false;
                    homeActivity.finish();
                    return;
                }
                return;
            case 2:
                HomeActivity homeActivity2 = activity;
                AdManager instance2 = AdManager.getInstance();
                instance2.show();
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    homeActivity2.onBackupResult(data);
                    Intent intent2 = new Intent(homeActivity2, BackupDialog.class);
                    // Opened as the drawer opens it, so its own result refreshes the pages (case 0)
                    // instead of coming back here.
                    homeActivity2.startCardActivity(intent2);
                    return;
                }
                return;
            case 3:
                HomeActivity homeActivity3 = activity;
                AdManager instance3 = AdManager.getInstance();
                instance3.show();
                if (result.getResultCode() == -1) {
                    Intent intent3 = new Intent(homeActivity3, BackupAccountDialog.class);
                    // Operation value 1 travels under backup_operation_key, and the launch goes
                    // through the activity's backupLauncher rather than startActivity.
                    intent3.putExtra("backup_operation_key", 1);
                    homeActivity3.backupLauncher.launch(intent3);
                    return;
                }
                return;
            default:
                HomeActivity homeActivity4 = activity;
                AdManager instance4 = AdManager.getInstance();
                instance4.show();
                CycleCalendar cycle = CycleCalendar.getInstance(homeActivity4.getApplicationContext());
                // Without a predicted cycle the home screen is replaced by SetupActivity, and
                // finishing it means back does not return here.
                if (!cycle.isPredicted) {
                    Intent intent4 = new Intent(homeActivity4, SetupActivity.class);
                    homeActivity4.startActivity(intent4);
                    homeActivity4.finish();
                    return;
                }
                homeActivity4.handleActivityResult(result);
                return;
        }
    }
}
