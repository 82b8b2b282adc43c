package callbacks;

/**
 * Stand-in for the Facebook login result callback (Facebook login is not rebuilt): it keeps its
 * kind and the screen it reports to; no Facebook login result reaches it.
 */
public final class LoginResultCallback {
    public final int kind;
    public final Object target;

    public LoginResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
