package fblogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import requests.RequestCodes;

/**
 * Stand-in for Facebook's login button (Facebook login is not rebuilt): a plain button that
 * keeps the read permissions; a click opens LocalFacebookLoginActivity for a result under the
 * login request code, which the screen's CallbackManager routes to its LoginCallbackAdapter.
 */
public class LoginButton extends Button {
    public final ArrayList<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                new Intent(getContext(), LocalFacebookLoginActivity.class), RequestCodes.generate(1)));
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
