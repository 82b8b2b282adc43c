package fblogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the link between Facebook's login manager and a login callback (Facebook login is
 * not rebuilt): the result of LocalFacebookLoginActivity signs in (token, profile and the
 * express-login flag kept) and hands the profile to the callback; a cancel is passed on as one.
 */
public final class LoginCallbackAdapter {
    public final LoginManager loginManager;
    public final FacebookCallback<JSONObject> callback;

    public LoginCallbackAdapter(LoginManager loginManager, FacebookCallback<JSONObject> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        JSONObject profile;
        try {
            profile = new JSONObject(data.getStringExtra(LocalFacebookLoginActivity.EXTRA_PROFILE));
        } catch (JSONException | NullPointerException e) {
            callback.onError(new FacebookException(e));
            return true;
        }
        AccessTokenManager.getInstance().setCurrentAccessToken(data.getStringExtra(LocalFacebookLoginActivity.EXTRA_TOKEN), true);
        ProfileManager.getInstance().setCurrentProfile(profile, true);
        SharedPreferences.Editor editor = loginManager.sharedPreferences.edit();
        editor.putBoolean("express_login_allowed", true);
        editor.apply();
        callback.onSuccess(profile);
        return true;
    }
}
