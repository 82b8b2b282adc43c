/*
 * Runs BackupUtils.syncBackup off the main thread and passes the resulting AccountStatus, tagged
 * 10002, to the listener held by the CallbackFragment.
 */
package backup.account;

import android.content.Context;
import android.os.AsyncTask;

import backup.BackupUtils;

/**
 * An asynchronous task that syncs the backup data and reports the result.
 * 
 */
public final class RestoreTask extends AsyncTask<Void, Void, AccountStatus> {

	public final CallbackFragment fragment;

	public final Context context;

	public final boolean fromSetup;

	public RestoreTask(final CallbackFragment f, final Context c, final boolean fromSetup) {
		this.fragment = f;
		this.context = c;
		this.fromSetup = fromSetup;
	}

	@Override
	public final AccountStatus doInBackground(final Void... params) {
		return BackupUtils.syncBackup(context, fromSetup);
	}

	@Override
	public final void onPostExecute(final AccountStatus result) {

		final AccountStatus status = result;
		// The listener is read on completion, not at construction, so the result reaches whichever
		// activity is attached now; while detached it is null and the result is dropped.
		ResultListener listener = fragment.listener;
		if (listener != null) {
			// send the response
			listener.onResult(status, 10002);
		}
	}
}
