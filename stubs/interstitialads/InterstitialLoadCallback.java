package interstitialads;

/**
 * Stand-in for the ads SDK's full-screen ad load callback (not served by any registry).
 */
public abstract class InterstitialLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(String error) {
    }
}
