/*
 * Runs the reset request off the main thread and hands its outcome back on the main thread through
 * the fragment's listener: doInBackground builds the URL from the email and posts it, and
 * onPostExecute delivers the status.
 */
package com.facebook;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import backup.account.AccountStatus;
import backup.account.CallbackFragment;
import backup.account.ResultListener;
import timber.log.Timber;
import util.HttpClient;
import util.HttpRequest;

/**
 * Asks the backup server to send a password-reset email for a backup account. The result goes
 * to the callback fragment's listener with the task id 10001: SUCCESS (mail sent), NO_ACCOUNT
 * (no account for this email) or NETWORK_ERROR.
 */
public final class BackupAccountTask extends AsyncTask<Void, Void, AccountStatus> {
    public final CallbackFragment fragment;
    public final Context context;
    public final String email;

    public BackupAccountTask(CallbackFragment fragment, Context context, String email) {
        this.fragment = fragment;
        this.context = context;
        this.email = email;
    }

    @Override
    protected AccountStatus doInBackground(Void... params) {
        // Any status other than 200 or 404, and any exception, leaves this default NETWORK_ERROR.
        AccountStatus result = AccountStatus.NETWORK_ERROR;
        try {
            // The email travels as a path segment between "users" and "resetpassword"; no body
            // parameters are sent.
            ArrayList<String> segments = new ArrayList<>();
            segments.add("period");
            segments.add("users");
            segments.add(email);
            segments.add("resetpassword");
            String url = HttpClient.buildUrl("https://backup.service.example/apps", segments);
            HttpRequest request = new HttpRequest(url);
            request.execute(HttpRequest.POST);
            if (request.statusCode == 200) {
                result = AccountStatus.SUCCESS;
            } else if (request.statusCode == 404) {
                result = AccountStatus.NO_ACCOUNT;
            }
        } catch (Exception e) {
            Timber.e(e, "requestPasswordReset failed");
        }
        return result;
    }

    @Override
    protected void onPostExecute(AccountStatus result) {
        // The listener is read at delivery time, so a fragment whose listener is null by then
        // drops the result.
        ResultListener listener = fragment.listener;
        if (listener != null) {
            listener.onResult(result, 10001);
        }
    }
}
