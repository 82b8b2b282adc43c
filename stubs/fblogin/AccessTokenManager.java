package fblogin;

/**
 * Stand-in for Facebook's access-token holder (Facebook login is not rebuilt): the current token,
 * which stays null.
 */
public final class AccessTokenManager {
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    public Object currentAccessToken;

    public static AccessTokenManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentAccessToken(Object token, boolean saveToCache) {
        this.currentAccessToken = token;
    }
}
