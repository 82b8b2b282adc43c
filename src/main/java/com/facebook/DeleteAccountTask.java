package com.facebook;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import backup.account.AccountStatus;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import backup.account.CallbackFragment;
import backup.account.ResultListener;
import timber.log.Timber;
import util.HttpClient;
import util.HttpRequest;

/**
 * Asks the backup server to delete the signed-in backup account and its stored backup. The
 * result goes to the callback fragment's listener with the task id given at construction:
 * SUCCESS, AUTH_FAILED (the server refused the stored password) or NETWORK_ERROR. The local
 * account record is left to the listener.
 */
public final class DeleteAccountTask extends AsyncTask<Void, Void, AccountStatus> {
    public final CallbackFragment fragment;
    public final Context context;
    public final int taskId;

    public DeleteAccountTask(CallbackFragment fragment, Context context, int taskId) {
        this.fragment = fragment;
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    protected AccountStatus doInBackground(Void... params) {
        AccountStatus result = AccountStatus.NETWORK_ERROR;
        try {
            BackupRecord record = BackupManager2.getCredentials(context);
            ArrayList<String> segments = new ArrayList<>();
            segments.add("period");
            segments.add("users");
            segments.add(record.username);
            segments.add("delete");
            String url = HttpClient.buildUrl("https://backup.service.example/apps", segments);
            HttpRequest request = new HttpRequest(url);
            request.addParam("password", record.password);
            request.execute(HttpRequest.POST);
            if (request.statusCode == 200) {
                result = AccountStatus.SUCCESS;
            } else if (request.statusCode == 401) {
                result = AccountStatus.AUTH_FAILED;
            }
        } catch (Exception e) {
            Timber.e(e, "deleteAccount failed");
        }
        return result;
    }

    @Override
    protected void onPostExecute(AccountStatus result) {
        ResultListener listener = fragment.listener;
        if (listener != null) {
            listener.onResult(result, taskId);
        }
    }
}
