/*
 * Shows the exit confirmation dialog, with ads placed around it. onCreate starts with a canceled
 * result. In portrait only, it may fill the ad holder with a preloaded native ad, or otherwise
 * with a new banner AdView. In either orientation it may also ask for an interstitial. A banner,
 * once created, is kept in adView so the lifecycle methods can pause, resume and destroy it. The
 * OK and cancel buttons are handled by two ExitDialogClickListener instances.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;


import app.period.ui.ExitDialogClickListener;

import ads.NativeAdLoader;


import ads.AdManager;

import app.billing.BillingManager;
import app.billing.PeriodUtils;

import app.loader.ScreenHelpers;

import admob.AdLoadRequest;
import admob.AdRequestBuilder;
import admob.InlineAdSize;

public class ExitDialogActivity extends AppCompatActivity {

    /**
     * Stays null unless the banner path ran, so every lifecycle use checks for null.
     */
    public AdView adView = null;
    public final ExitDialogClickListener okClickListener = new ExitDialogClickListener(this, 0);
    public final ExitDialogClickListener cancelClickListener = new ExitDialogClickListener(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PeriodUtils.applyDialogTheme(this);
        setResult(0);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; the landscape layout gets no inline
        // ad.
        if (getResources().getConfiguration().orientation == 1) {
            setContentView(R.layout.exit_dialog_fixed);
            BillingManager instance = BillingManager.getInstance();
            // An inline ad is tried only when two things hold: there is no BillingManager or it is
            // not active, and AppUtils.randomChoice returns true for the stored "exit_ad" value
            // (default 0, MODE_PRIVATE preferences).
            if ((instance == null || !instance.active) && AppUtils.randomChoice(getSharedPreferences("ad_settings", 0).getInt("exit_ad", 0))) {
                long installDate = PeriodUtils.getInstallDate(this);
                // 172800000 ms is two days: for an install at time T, the inline ad can first
                // appear from T + 48 h.
                if (System.currentTimeMillis() >= installDate + 172800000L) {
                    NativeAdLoader instance2 = NativeAdLoader.getInstance();
                    // A native ad already loaded by NativeAdLoader is reused; a banner is built
                    // and requested only otherwise.
                    if (instance2.adLoaded) {
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_holder);
                        frameLayout.removeAllViews();
                        try {
                            instance2.populate(getLayoutInflater(), frameLayout);
                        } catch (StackOverflowError e2) {
                            Timber.e(e2, "setUpAds StackOverflowError", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                    } else {
                        try {
                            // Any exception or StackOverflowError while building or loading the
                            // banner is logged and reported. adView may already be set by then, so
                            // the lifecycle calls still reach it.
                            this.adView = new AdView(this);
                            AdView adView = this.adView;
                            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                            adView.setAdSize(InlineAdSize.DEFAULT);
                            adView.setAdListener(new AdListener());

                            ((FrameLayout) findViewById(R.id.ad_holder)).addView(adView);
                            AdRequestBuilder build = new AdRequestBuilder(7);
                            adView.loadAd(new AdLoadRequest(build));
                        } catch (Exception e3) {
                            Timber.e(e3, "Admob Ads init", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e3);
                        } catch (StackOverflowError e4) {
                            Timber.e(e4, "Admob Ads init", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e4);
                        }
                    }
                }
            }
        } else {
            setContentView(R.layout.exit_dialog_fixed_land);
        }
        findViewById(R.id.cancel_button).setOnClickListener(this.cancelClickListener);
        findViewById(R.id.ok_button).setOnClickListener(this.okClickListener);
        SystemBarHelper.applyEdgeToEdge(this, (AppBarLayout) findViewById(R.id.app_bar_layout), findViewById(R.id.container));
        long installDate2 = PeriodUtils.getInstallDate(this);
        // This interstitial check is separate from the inline ad. It needs one day (86400000 ms)
        // since install and a true randomChoice on "exit_interstitial" (default 1).
        if (System.currentTimeMillis() >= installDate2 + 86400000L && AppUtils.randomChoice(getSharedPreferences("ad_settings", 0).getInt("exit_interstitial", 1))) {
            PeriodUtils.showInterstitialIfDue(this);
        }
    }

    @Override
    public final void onDestroy() {
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdView adView = this.adView;
        if (adView != null) {
            adView.pause();
        }
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().onActivityPaused();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
        ScreenHelpers.cancelAlarm();
        // When AdManager.onActivityResumed returns true, the dialog finishes instead of staying on
        // screen.
        if (AdManager.getInstance().onActivityResumed(this)) {
            finish();
        }
    }
}
