/*
 * Hosts the login and sign-up screen for the backup account and receives the outcome of account
 * calls through onResult. onCreate adds BackupLoginFragment once, passes on the backup_first_time
 * flag and sets a cancelled result as the default. When a call reports back, any progress dialog
 * tagged backup_progress_dialog is dismissed. The status then decides between a toast that leaves
 * the screen open and finishing with an OK result.
 */
package com.zenrelix.period;

import app.listeners.ViewClickHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import app.period.ui.BackupLoginFragment;
import app.period.ui.ProgressDialogFragment;

import backup.account.AccountStatus;
import backup.account.ResultListener;

import analytics.AnalyticsEvent;
import analytics.AnalyticsLogger;

import ads.AdManager;

import app.loader.ScreenHelpers;

import app.billing.PeriodUtils;

/**
 * A dialog where the user can login or sign-up
 */
public class BackupAccountDialog extends AppCompatActivity implements ResultListener
{
	public final ViewClickHandler infoClickListener = new ViewClickHandler(21, this);

	@Override
	public final void onResult(AccountStatus status,  int callId)
	{
		// The progress dialog may already be gone, so a missing or differently typed fragment is
		// skipped.
		ProgressDialogFragment pdialog = null;
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("backup_progress_dialog");
		if (f != null && f instanceof ProgressDialogFragment) {
			pdialog = (ProgressDialogFragment)f;
		}
		if (pdialog != null) {
			pdialog.dismiss();
		}

		// The cases follow the declaration order of AccountStatus, so reordering that enum changes
		// which message each status shows.
		switch (status.ordinal()) {
		case 0: {
			int[] result;
			int type = callId;
			// Call id 10001 only confirms that the reset email went out and keeps the dialog open.
			// Any other successful call finishes with destination array {2, 1, 0} for the caller.
			if (type == 10001) {
				PeriodUtils.showLongToast(getApplicationContext(), R.string.forgot_email_sent);
			} else {
				result = new int[]{2, 1, 0};
				Intent data = new Intent();
				data.putExtra("destination_card_tag_key", (String) null);
				data.putExtra("destination_fragment_key", result);
				AnalyticsLogger.logEvent(new AnalyticsEvent("backup",
						"nobackup", 0));
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
		case 5: {
			PeriodUtils.showLongToast(getApplicationContext(),
					R.string.network_error_warning);
			break;
		}
		case 3: {
			PeriodUtils.showLongToast(getApplicationContext(), R.string.auth_failed_warning);
			break;
		}
		case 2: {
			PeriodUtils.showLongToast(getApplicationContext(), R.string.email_exists);
			break;
		}
		case 1: {
			PeriodUtils.showLongToast(getApplicationContext(), R.string.forgot_password_no_account);
			break;
		}
		// Any other status is ignored, leaving the dialog open with no message.
		default:
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PeriodUtils.applyDialogTheme(this);
		setContentView(R.layout.backup_account_home);
		String backupTitle = getString(R.string.signup) + " / " + getString(R.string.login);
		TextView titleView = (TextView) findViewById(android.R.id.title);
		titleView.setText(backupTitle);
		View v = findViewById(R.id.backup_info);
		if (v != null) {
			ImageButton ib = (ImageButton) v;
			ib.setOnClickListener(infoClickListener);
		}
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			boolean isFirst = false;
			// Without extras the flag defaults to false.
			if (extras != null) {
				isFirst = extras.getBoolean("backup_first_time",
						false);
			}
			Bundle dataBundle = new Bundle();
			dataBundle.putBoolean("backup_first_time",
					isFirst);
			String fragmentTag = "BackupLoginFragment";
			Fragment newFragment = new BackupLoginFragment();
			newFragment.setArguments(dataBundle);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			int container = R.id.fragment_holder;
			ft.add(container, newFragment, fragmentTag);
			// Set the fragment initially
			ft.commit();
		}
		// The result stays cancelled unless onResult sets OK before finishing.
		setResult(RESULT_CANCELED);
		SystemBarHelper.applyEdgeToEdge(
				this,
				(AppBarLayout) findViewById(R.id.app_bar_layout),
				findViewById(R.id.content_frame)
		);
	}

	@Override
	public final void onPause()
	{
		super.onPause();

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
