package fblogin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Facebook's login manager (Facebook login is not rebuilt): one instance, with the
 * preferences that hold the express-login flag.
 */
public final class LoginManager {
    private static LoginManager instance;

    public final SharedPreferences sharedPreferences;

    private LoginManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(FacebookSdk.applicationContext);
        }
        return instance;
    }
}
