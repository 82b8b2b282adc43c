/*
 * Receives the result of an interstitial ad load. A loaded ad is kept in the static
 * PeriodUtils.interstitialAd, with its load time in InterstitialLoader.lastLoadTime, while a
 * failure clears that time.
 */
package app.period.ui;

import timber.log.Timber;

import com.zenrelix.period.HomeActivity;
import app.billing.PeriodUtils;

import interstitialads.InterstitialAd;
import interstitialads.InterstitialLoadCallback;
import interstitialads.InterstitialLoader;

import java.util.Calendar;

public final class InterstitialAdCallback extends InterstitialLoadCallback {
    public final HomeActivity activity;

    public InterstitialAdCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(String error) {
        Timber.d("Interstitial Ads: onAdFailedToLoad", new Object[0]);
        // A failed load resets the load time to 0. A successful load stores the load time in
        // milliseconds there.
        InterstitialLoader.lastLoadTime = 0L;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        PeriodUtils.interstitialAd = ad;
        // Wall-clock time in epoch milliseconds, read from a fresh Calendar.
        Calendar calendar = Calendar.getInstance();
        InterstitialLoader.lastLoadTime = calendar.getTimeInMillis();
    }
}
