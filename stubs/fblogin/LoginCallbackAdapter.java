package fblogin;

import android.content.Intent;

/**
 * Stand-in for the link between Facebook's login manager and a login callback (Facebook login is
 * not rebuilt): no Facebook login result ever arrives, so it handles none.
 */
public final class LoginCallbackAdapter {
    public final LoginManager loginManager;
    public final Object callback;

    public LoginCallbackAdapter(LoginManager loginManager, Object callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        return false;
    }
}
