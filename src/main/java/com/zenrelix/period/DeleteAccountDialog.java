/*
 * Shows a confirmation dialog for deleting the backup account and turns the outcome into this
 * screen's result. onCreate sets the result to canceled and wires both buttons to
 * DeleteAccountClickListener instances. The outcome comes back through onResult, since this class
 * is the ResultListener. On success or an auth failure it clears the stored account, sets
 * RESULT_OK (-1) with destination extras and finishes. On any other status it shows a network
 * warning and stays open. onPause and onResume tie an alarm and the ad manager to whether this
 * screen is in the foreground.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;


import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import ads.AdManager;
import analytics.AnalyticsEvent;
import analytics.AnalyticsLogger;
import backup.account.AccountStatus;
import backup.account.BackupManager2;
import backup.account.ResultListener;
import app.billing.PeriodUtils;
import app.loader.ScreenHelpers;
import app.period.ui.DeleteAccountClickListener;
import app.period.ui.ProgressDialogFragment;

public class DeleteAccountDialog extends AppCompatActivity implements ResultListener {
    public static final int resultCanceled;
    /**
     * Listener for the OK button, held in a field; the cancel button gets its own instance built
     * with 0 instead of 1.
     */
    public final DeleteAccountClickListener okClickListener = new DeleteAccountClickListener(this, 1);

    static {
        resultCanceled = 0;
    }

    @Override
    public final void onResult(AccountStatus accountStatus, int code) {
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, cleared on every outcome before
        // the status is looked at.
        getWindow().clearFlags(128);
        ProgressDialogFragment progressDialogFragment = null;
        // The progress dialog is looked up by tag and dismissed if present; any failure here is
        // only logged, so the status below is still handled.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("backup_progress_dialog");
            if (fragment != null && (fragment instanceof ProgressDialogFragment)) {
                progressDialogFragment = (ProgressDialogFragment) fragment;
            }
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e2) {
            Timber.e(e2, "onPostExecute", new Object[0]);
        }
        int ordinal = accountStatus.ordinal();
        // Ordinal 0 takes the success path at the bottom and ordinal 3 the auth-failure path.
        // Every other ordinal only warns and returns, which leaves the canceled result from
        // onCreate and keeps the dialog open.
        if (ordinal != 0) {
            if (ordinal != 3) {
                PeriodUtils.showLongToast(getApplicationContext(), R.string.network_error_warning);
                return;
            }
            PeriodUtils.showLongToast(getApplicationContext(), R.string.auth_failed_warning);
            // A failed authorization also clears the stored account. The caller then gets a
            // one-entry destination array instead of the three-entry one used on success.
            BackupManager2.clearAccount(getApplicationContext());
            int[] iArr = {2};
            Intent intent = new Intent();
            intent.putExtra("destination_card_tag_key", (String) null);
            intent.putExtra("destination_fragment_key", iArr);
            setResult(-1, intent);
            finish();
            return;
        }
        PeriodUtils.showShortToast(getApplicationContext(), R.string.backup_account_deleted);
        BackupManager2.clearAccount(getApplicationContext());
        // Only a successful deletion logs the analytics event.
        AnalyticsLogger.log(new AnalyticsEvent("nobackup", "backup", 0));
        int[] iArr2 = {2, 1, 0};
        Intent intent2 = new Intent();
        intent2.putExtra("destination_card_tag_key", (String) null);
        intent2.putExtra("destination_fragment_key", iArr2);
        setResult(-1, intent2);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PeriodUtils.applyDialogTheme(this);
        setContentView(R.layout.delete_account_dialog);
        // The result starts as canceled (0), so backing out or a network failure reports no change
        // to the caller.
        setResult(0);
        Button button = (Button) findViewById(R.id.delete_account_cancel);
        if (button != null) {
            button.setOnClickListener(new DeleteAccountClickListener(this, 0));
        }
        Button button2 = (Button) findViewById(R.id.delete_account_ok);
        if (button2 != null) {
            button2.setOnClickListener(this.okClickListener);
        }
        SystemBarHelper.applyEdgeToEdge(this, (AppBarLayout) findViewById(R.id.app_bar_layout), findViewById(R.id.container));
    }

    @Override
    public final void onPause() {
        super.onPause();
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().onActivityPaused();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
        AdManager.getInstance().onActivityResumed(this);
    }
}
