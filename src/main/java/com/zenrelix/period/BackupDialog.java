/*
 * Shows the signed-in backup account with its last backup time and offers backup and logout
 * buttons, each handled by a BackupClickListener built with this activity. onResult lets the
 * screen sleep, dismisses the tagged progress dialog and maps the status to a toast. It finishes
 * with an OK result only on success or failed authentication. The default result is cancelled, so
 * closing the dialog any other way reports nothing to the caller.
 */
package com.zenrelix.period;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;


import app.period.ui.BackupClickListener;
import app.period.ui.ProgressDialogFragment;

import backup.account.AccountStatus;
import backup.account.BackupRecord;
import backup.account.BackupManager2;
import backup.account.ResultListener;

import ads.AdManager;

import app.loader.ScreenHelpers;

import app.billing.PeriodUtils;

/**
 * A dialog for performing backup operations: 1. backup data
 * 2. turn off backup, log out of the cloud
 */
public class BackupDialog extends AppCompatActivity implements ResultListener
{
	/**
	 * Mode 0 is attached to the logout button and mode 1 to the backup button in onCreate.
	 */
	public final BackupClickListener logoutClickListener = new BackupClickListener(this, 0);
	public final BackupClickListener backupClickListener = new BackupClickListener(this, 1);

	@Override
	public final void onResult(AccountStatus status,  int callId)
	{
		// Clears keep-screen-on so the window no longer holds the display awake once the operation
		// has reported.
		BackupDialog.this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Any failure while dismissing is only logged, so the status below is still handled.
		try {
			FragmentManager fm = getSupportFragmentManager();
			Fragment f = fm.findFragmentByTag("backup_progress_dialog");
			if (f != null && f instanceof ProgressDialogFragment) {
				ProgressDialogFragment pdialog = (ProgressDialogFragment) f;
				pdialog.dismiss();
			}
		} catch (Exception e) {
			Timber.e(e, "onPostExecute");
		}

		switch (status.ordinal()) {
		case 0: {
			PeriodUtils.showShortToast(getApplicationContext(), R.string.backup_success);
			int[] result = {2, 1, 0};
			Intent data = new Intent();
			data.putExtra("destination_card_tag_key", (String) null);
			data.putExtra("destination_fragment_key", result);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		// Failed authentication signs the user out and sends the caller to destination {2} only,
		// unlike the {2, 1, 0} sent on success.
		case 3: {
			PeriodUtils.showLongToast(getApplicationContext(),
					R.string.auth_failed_warning);
			BackupManager2.logout(getApplicationContext());
			int[] result = {2};
			Intent data = new Intent();
			data.putExtra("destination_card_tag_key", (String) null);
			data.putExtra("destination_fragment_key", result);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		case 5: {
			PeriodUtils.showLongToast(getApplicationContext(),
					R.string.network_error_warning);
			break;
		}
		// Every other status, including any with no case here, shows the generic backup error and
		// keeps the dialog open.
		default:
			PeriodUtils.showLongToast(getApplicationContext(),
					R.string.backup_error_warning);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PeriodUtils.applyDialogTheme(this);
		setContentView(R.layout.backup_dialog);
		setResult(RESULT_CANCELED);
		TextView titleView = (TextView) findViewById(android.R.id.title);
		titleView.setText(R.string.backup);
		BackupRecord backupRecord = BackupManager2.getRecord(getApplicationContext());

		TextView v = (TextView) findViewById(R.id.user_email);
		v.setText(backupRecord.username);
		long lastBackup = backupRecord.timestamp;
		// A timestamp of zero or below means no backup is recorded, so the last-backup text keeps
		// its layout default.
		if (lastBackup > 0) {
			CharSequence timeString = DateUtils
					.getRelativeTimeSpanString(lastBackup);
			v = (TextView) findViewById(R.id.last_backup_time);
			v.setText(timeString.toString());
		}
		Button btn = (Button) findViewById(R.id.backup_now);
		if (btn != null) {
			btn.setOnClickListener(backupClickListener);
		}
		btn = (Button) findViewById(R.id.logout_button);
		if (btn != null) {
			btn.setOnClickListener(logoutClickListener);
		}
		SystemBarHelper.applyEdgeToEdge(
				this,
				(AppBarLayout) findViewById(R.id.app_bar_layout),
				findViewById(R.id.container)
		);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// The alarm scheduled here is cancelled again in onResume, so it is pending only while
		// this screen is not in front.
		ScreenHelpers.scheduleAlarm();
		AdManager.getInstance().pause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		ScreenHelpers.cancelAlarm();
		AdManager.getInstance().resume(this);
	}
}
