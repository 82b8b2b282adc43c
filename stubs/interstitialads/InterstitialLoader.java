package interstitialads;

import android.content.Context;

import admob.AdLoadRequest;

/**
 * Stand-in for the ads SDK's full-screen ad loader (not served by any registry): no ad network is
 * asked; every load fails at once with "no fill".
 */
public final class InterstitialLoader {
    /** When the last full-screen ad was loaded, in ms; 0 when none. */
    public static long lastLoadTime = 0L;

    private InterstitialLoader() {
    }

    public static void load(Context context, String adUnitId, AdLoadRequest request, InterstitialLoadCallback callback) {
        if (callback != null) {
            callback.onAdFailedToLoad("no fill");
        }
    }
}
