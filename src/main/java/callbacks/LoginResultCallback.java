package callbacks;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.zenrelix.common.LoginActivity;

import org.json.JSONObject;

/**
 * The login screen's Facebook login callback (kind 5): the profile that Facebook's "me" request
 * gives signs the user in through LoginActivity.addUser; a cancelled or failed login adds nothing
 * and leaves the login screen open.
 */
public final class LoginResultCallback implements FacebookCallback<JSONObject> {
    public final int kind;
    public final Object target;

    public LoginResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(JSONObject profile) {
        ((LoginActivity) target).addUser(profile, null);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("LoginActivity", "FB login", error);
    }
}
