package playservices;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (not served here as the app uses it):
 * it always answers that Play services are unavailable (1), so features that need them stay off.
 */
public class PlayServicesAvailability {
    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public int checkAvailability(Context context, int minVersion) {
        return 1;
    }
}
