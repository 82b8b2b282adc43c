/*
 * Click handler of the backup account row. It does nothing when no backup record is stored or the
 * record is not synced, and target must be a DataSettingsFragment.
 */
package app.community.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.period.ui.DataSettingsFragment;
import backup.account.BackupManager2;
import backup.account.BackupRecord;

import com.zenrelix.period.DeleteAccountDialog;
import com.zenrelix.period.PeriodApp;

/**
 * Backup account row of DataSettingsFragment (action 4 of ActionClickListener): opens the
 * delete-account dialog when a synced backup exists.
 */
public final class AccountRowClickListener implements View.OnClickListener {
    public final Object target;

    public AccountRowClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        DataSettingsFragment settingsFragment = (DataSettingsFragment) target;
        // The application instance is the fallback context when the fragment has no activity, so
        // the record lookup still has a context while the fragment is detached.
        Context context = PeriodApp.instance;
        if (settingsFragment.getActivity() != null) {
            context = settingsFragment.getActivity().getApplicationContext();
        }
        BackupRecord rec = BackupManager2
                .getBackupRecord(context);
        // A null record means there is no backup account, so both checks are needed before the
        // dialog activity is started.
        if (rec != null && rec.synced) {
            Intent intent = new Intent(settingsFragment.getActivity(), DeleteAccountDialog.class);
            settingsFragment.startActivity(intent);
        }
    }
}
