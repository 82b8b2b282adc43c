package fblogin;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for Facebook's callback manager (Facebook login is not rebuilt): activity results are
 * routed by request code to the registered callbacks.
 */
public final class CallbackManager {
    public HashMap<Integer, LoginCallbackAdapter> callbacks;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginCallbackAdapter callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
