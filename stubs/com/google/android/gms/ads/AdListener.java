package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener (not served by any registry). The stand-in views never
 * load an ad, so these are never called.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }
}
