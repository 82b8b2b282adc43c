package backup.account;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import timber.log.Timber;

import util.HttpClient;
import util.HttpRequest;

/**
 * Asks the backup server to mail a password reset to the account's email, and hands the outcome
 * to the host under task id 10001. The code holds no path for this request; it sits beside the
 * sign-up and login paths: POST .../period/users/{email}/passwordreset. 200 means the mail was
 * sent, 404 that no account has this email.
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
    public final AccountStatus doInBackground(Void... params) {
        AccountStatus result = AccountStatus.NETWORK_ERROR;
        try {
            ArrayList<String> segments = new ArrayList<>();
            segments.add("period");
            segments.add("users");
            segments.add(email);
            segments.add("passwordreset");
            String url = HttpClient.buildUrl("https://backup.service.example/apps", segments);
            HttpRequest request = new HttpRequest(url);
            request.addParam("username", email);
            request.execute(HttpRequest.POST);
            int status = request.statusCode;
            Timber.d("password reset status code: " + status, new Object[0]);
            if (status == 200) {
                result = AccountStatus.SUCCESS;
            } else if (status == 404) {
                result = AccountStatus.NO_ACCOUNT;
            }
        } catch (Exception e) {
            Timber.e(e, "requestPasswordReset failed", new Object[0]);
        }
        return result;
    }

    @Override
    public final void onPostExecute(AccountStatus result) {
        // A host that went away meanwhile drops the result.
        ResultListener listener = fragment.listener;
        if (listener != null) {
            listener.onResult(result, 10001);
        }
    }
}
