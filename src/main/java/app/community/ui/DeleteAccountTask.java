/*
 * Sends one delete request for a user's account, posts, or both, and maps the reply to a
 * DeleteAccountResult. call runs on the calling thread. It builds a JsonReader request carrying
 * the user id, a token derived from that id, the two delete flags and the app credentials. The
 * reply's status picks the result. No request is made unless the saved user id is positive.
 */
package app.community.ui;

import android.util.Log;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.JsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class DeleteAccountTask implements Callable {

    public final int applicationId;
    public final String apiKey;
    public final String apiSecret;
    public final int userId;
    public final boolean deleteAccount;
    public final boolean deleteData;

    public DeleteAccountTask(int applicationId, String apiKey, String apiSecret, int userId,
                             boolean deleteAccount, boolean deleteData) {
        this.userId = userId;
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.deleteAccount = deleteAccount;
        this.deleteData = deleteData;
    }

    @Override
    public final Object call() {
        boolean deleteAccount = this.deleteAccount;
        boolean deleteData = this.deleteData;
        DeleteAccountResult result = DeleteAccountResult.NETWORK_ERROR;
        int userId = AppPrefs.getUserId();
        if (userId > 0) {
            try {
                ArrayList<String> segments = new ArrayList<>();
                segments.add("appdelete");

                AppPrefs.getInstance();
                String url = com.bumptech.glide.AppStatics.b(segments);

                JsonReader reader = new JsonReader(0);
                reader.url = url;
                reader.params = new HashMap<>();
                reader.headers = new HashMap<>();
                // The request sends the userId given to the constructor. The saved id checked
                // above only decides whether a request is made.
                String uid = String.valueOf(this.userId);
                reader.addParam("userId", uid);
                String authToken = Sha1Helper.sha1Hex(uid);
                reader.addParam("authToken", authToken);
                reader.addParam("accountDelete", String.valueOf(deleteAccount));
                reader.addParam("dataDelete", String.valueOf(deleteData));
                reader.addParam("applicationid", String.valueOf(applicationId));
                reader.addParam("apikey", apiKey);
                reader.addParam("apisecret", apiSecret);

                reader.execute();

                int status = reader.statusCode;
                if (status == 200) {
                    // Both flags true gives SUCCESS_ACCOUNT_AND_POSTS. With both flags false, a
                    // 200 reply still maps to SUCCESS_POSTS.
                    if (deleteAccount && deleteData) {
                        return DeleteAccountResult.SUCCESS_ACCOUNT_AND_POSTS;
                    }
                    if (deleteAccount) {
                        return DeleteAccountResult.SUCCESS_ACCOUNT;
                    }
                    return DeleteAccountResult.SUCCESS_POSTS;
                }

                // only 400 and 401 mean the credentials were rejected
                if (status != 400 && status != 401) {
                    return result;
                }
            } catch (Throwable e) {
                Log.e("DeleteAccountTask", "deleteAccount failed", e);
                return result;
            }
        }
        return DeleteAccountResult.AUTH_FAILED;
    }
}
