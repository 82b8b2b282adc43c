package settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * Start-up checks: whether the PIN lock is on, and whether the device has a large screen.
 */
public final class AdManager {

    private AdManager() {
    }

    /** The PIN lock is on when PinSetupFragment stored pin_key = true in "pin_lock_data". */
    public static boolean isPinEnabled(Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("pin_lock_data", Context.MODE_PRIVATE);
        return prefs.getBoolean("pin_key", false);
    }

    /** Large or extra-large screen layout (tablets). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The same check for callers that hold a plain context. */
    public static boolean isPasswordProtectionEnabled(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pin_lock_data", Context.MODE_PRIVATE);
        return prefs.getBoolean("pin_key", false);
    }

    /** Turns the PIN lock off: the flag is cleared and the stored PIN removed. */
    public static void disablePassword(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pin_lock_data", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("pin_key", false).remove("pin_password_key").apply();
    }
}
