package adcore;

import android.content.Context;

/**
 * Stand-in for the ads SDK's stored-state manager (not served by any registry). It keeps no ad
 * data here, so resetting it always succeeds.
 */
public final class AdManager {

    private AdManager() {
    }

    /** Clears the stored ad state; true when that worked. */
    public static boolean resetData(Context context) {
        return true;
    }
}
