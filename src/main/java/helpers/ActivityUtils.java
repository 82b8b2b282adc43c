package helpers;

import java.util.UUID;

/** Keys for items this device creates. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * A new random key, stored on a post or poll the user has just sent (ItemData.sessionKey) to
     * mark it as created here.
     */
    public static String getUserKey() {
        return UUID.randomUUID().toString();
    }
}
