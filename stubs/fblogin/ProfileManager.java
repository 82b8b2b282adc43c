package fblogin;

/**
 * Stand-in for Facebook's profile holder (Facebook login is not rebuilt): the current profile,
 * which stays null.
 */
public final class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public Object currentProfile;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentProfile(Object profile, boolean writeToCache) {
        this.currentProfile = profile;
    }
}
