package interstitialads;

import android.app.Activity;

/**
 * Stand-in for a loaded full-screen ad of the ads SDK (not served by any registry). None is ever
 * loaded, so show is never reached.
 */
public class InterstitialAd {
    public void show(Activity activity) {
    }
}
