/*
 * Creates a backup account by posting the username and the encoded password. If the server reports
 * that the account already exists, the task logs in with the same credentials instead. After
 * either path succeeds, a synced BackupRecord is passed to BackupManager2.updateAccount and
 * BackupUtils.syncBackup runs. The final status goes, tagged 10004, to the listener of the
 * CallbackFragment.
 */
package backup.account;

import timber.log.Timber;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.period.SetupActivity;

import java.util.ArrayList;

import backup.BackupUtils;

import crypto.PasswordEncoder;


import util.HttpClient;
import util.HttpRequest;

/**
 * An asynchronous task for account creation.
 * 
 */
public final class SignupTask extends AsyncTask<Void, Void, AccountStatus> {
	public final String username;

	public final String password;

	public final CallbackFragment fragment;

	public final Context context;

	public final boolean fromSetup;

	public SignupTask(final CallbackFragment f,
			final Context c, final String user, final String pass,
			final boolean fromSetup) {
		this.fragment = f;
		this.context = c;
		this.username = user;
		this.password = pass;
		this.fromSetup = fromSetup;
	}

	@Override
	public final AccountStatus doInBackground(final Void... params) {

		AccountStatus result;
		final AccountStatus used = AccountStatus.ACCOUNT_USED;
		final AccountStatus success = AccountStatus.SUCCESS;
		final Context c = context;
		final String u = username;
		final String p = password;
		// NETWORK_ERROR is the fallback, so any exception or any status not handled below leaves
		// it in place.
		result = AccountStatus.NETWORK_ERROR;
		try {
			// The encoded form, not the plain password, is both sent and stored in the record.
			String encryptedP = PasswordEncoder.encode(p);
			final ArrayList<String> segments = new ArrayList<>();
			segments.add("period");
			segments.add("users");
			final String url = HttpClient.buildUrl("https://backup.service.example/apps", segments);

			// execute the request
			final HttpRequest httpPost = new HttpRequest(url);
			httpPost.addParam("password", encryptedP);
			httpPost.addParam("username", u);

			httpPost.execute(HttpRequest.POST);
			int status = httpPost.statusCode;

			Timber.d("signup status code: " + status, new Object[0]);

			if (status == 200) {
				// update the account record
				BackupRecord r = new BackupRecord();
				r.username = u;
				r.password = encryptedP;
				r.synced = true;
				boolean done = BackupManager2
						.updateAccount(c, r);
				// A 200 reply counts as success only if the record was saved; otherwise
				// NETWORK_ERROR is kept.
				if (done) {
					result = success;
				}
			} else if (status == 409) {
				// A 409 marks the name as taken, which sends control into the login attempt below.
				result = used;
			}
		} catch (Exception e) {
			Timber.e(e, "requestPasswordReset failed", new Object[0]);
		}
		if (result == used) {
			// the account exists, so try to log in with it
			result = AccountStatus.NETWORK_ERROR;
			try {
				String encryptedP = PasswordEncoder.encode(p);
				final ArrayList<String> segments = new ArrayList<>();
				segments.add("period");
				segments.add("users");
				// Here the username becomes a path segment rather than a parameter.
				segments.add(u);
				segments.add("login");
				final String url = HttpClient.buildUrl("https://backup.service.example/apps", segments);

				// execute the request
				final HttpRequest httpPost = new HttpRequest(url);
				httpPost.addParam("password", encryptedP);

				httpPost.execute(HttpRequest.POST);
				int status = httpPost.statusCode;
				if (status == 200) {
					BackupRecord r = new BackupRecord();
					r.username = u;
					r.password = encryptedP;
					r.synced = true;
					boolean done = BackupManager2
							.updateAccount(c, r);
					if (done) {
						result = success;
					}
				} else if (status == 401) {
					// Any other status, or an exception, ends as NETWORK_ERROR.
					result = AccountStatus.AUTH_FAILED;
				}
			} catch (Exception e) {
				Timber.e(e, "requestPasswordReset failed", new Object[0]);
			}
		}

		if (result == success) {
			// The sync runs only after the account was saved; outside setup in SetupActivity,
			// SUCCESS is returned whatever the sync yields.
			AccountStatus resultSync = BackupUtils.syncBackup(c, fromSetup);
			// the sync result is reported only when running from setup
			if (context instanceof SetupActivity && fromSetup) {
				result = resultSync;
			}
		}

		return result;
	}

	@Override
	public final void onPostExecute(final AccountStatus result) {

		final AccountStatus status = result;
		// The listener is read at completion, so the result reaches the activity attached now; if
		// none is attached, the result is dropped.
		ResultListener listener = fragment.listener;
		if (listener != null) {
			// send the response
			listener.onResult(status, 10004);
		}
	}
}
