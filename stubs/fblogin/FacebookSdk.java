package fblogin;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK start-up (Facebook login is not rebuilt): it only keeps the
 * application context for the other stand-ins.
 */
public final class FacebookSdk {
    public static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
