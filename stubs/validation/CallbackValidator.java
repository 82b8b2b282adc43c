package validation;

import fblogin.CallbackManager;

/**
 * Stand-in for Facebook's callback-manager check (Facebook login is not rebuilt): only the
 * stand-in callback manager is supported.
 */
public final class CallbackValidator {

    private CallbackValidator() {
    }

    public static boolean isSupported(Object callbackManager) {
        return callbackManager instanceof CallbackManager;
    }
}
