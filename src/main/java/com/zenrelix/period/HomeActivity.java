/*
 * Runs the app's home screen: a ViewPager with pages 0 to 2 under a tab bar, a start navigation
 * drawer, banner, native and interstitial ads, a backup status icon, a top notice strip, and entry
 * points for purchase and backup. onCreate builds the views, attaches numbered click listeners to
 * the drawer items and, on a fresh start, schedules staggered start-up work on weakHandler.
 * onResume and onPause pair the alarm, receiver and banner work, and onSaveInstanceState carries
 * the rater flag, the resume time and any pending notice across recreation. Results from launched
 * activities, data operations, backup account calls and article counts go to the page fragments,
 * fetched by index from pagerAdapter, or send the user back to setup.
 */
package com.zenrelix.period;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.backup.PrivacyActivity;

import adlog.AdLogger;

import ads.AdManager;

import admob.AdLoadRequest;
import admob.AdRequestBuilder;
import admob.BannerAdView;
import admob.InlineAdSize;

import ads.MobileAdsHelper;
import ads.NativeAdLoader;

import app.util.AppUtils;


import backup.account.AccountStatus;
import backup.account.ActivateBackupDialog;
import backup.account.BackupManager2;
import backup.account.InfoDialogFragment;
import backup.account.ResultListener;

import consent.ConsentManager;

import app.billing.BillingManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import format.HtmlFormatter;

import app.community.ui.MultiTargetImageCallback;
import app.community.ui.WeakRefHandler;

import app.loader.ScreenHelpers;

import interstitialads.InterstitialLoader;

import app.news.ArticleCounts;



import app.news.NativeAdListener;

import notification.NotificationHelper;

import mitevik.PillReminderDialog;

import rating.RaterHelper;

import storage.FileStore;

import app.period.ui.DateSelectionListener;
import app.period.ui.DrawerToggle;
import app.period.ui.FragmentHost;
import app.period.ui.HomeActivityResultCallback;
import app.period.ui.HomeClickListener;
import app.period.ui.HomeClickListener2;
import app.period.ui.HomeClickListener3;
import app.period.ui.HomeFragment2;
import app.period.ui.IntentResultTarget;
import app.period.ui.InterstitialAdCallback;
import app.period.ui.MainPagerAdapter;
import app.period.ui.BackgroundTask;
import app.period.ui.PolicyLinkClickListener;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.SaveResultListener;

import com.zenrelix.period.pill.MiteVikData;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the callbacks it handles itself: save results, chooser choices, page changes, backup
 * account results, FragmentHost, and article counts through NativeAdListener.
 */
public class HomeActivity extends AppCompatActivity
        implements SaveResultListener, DateSelectionListener,
        ViewPager.OnPageChangeListener,
        ResultListener, FragmentHost,
        NativeAdListener
{

    public static final int DEFAULT_CODE = 0;

    /**
     * Null until onCreate finds it. The back callback and onPageSelected both check for null
     * before using it.
     */
    public DrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * When true, onPageSelected still records the page but leaves the drawer lock mode unchanged.
     */
    public boolean lockDisabled = false;
    /** Whether the navigation drawer is open; kept by DrawerToggle. */
    public boolean drawerOpen = false;
    /**
     * Created in onCreate only when the pager view exists. Every page lookup in this class goes
     * through its getFragment(viewPager, index).
     */
    public MainPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, written by onPageSelected. It is not saved in the instance
     * state, so a recreated activity starts with 0 here.
     */
    public int currentPage = 0;
    /**
     * Found in onCreate after privacyStatusReceiver already exists. The receiver returns early
     * while this is still null.
     */
    public LinearLayout revokeConsentAction;
    public final String firstKey = "YOUR_FIRST_KEY";
    public final String secondKey = "YOUR_SECOND_KEY";
    /**
     * Values that onSaveInstanceState writes under notification_type_key for pending notice types
     * 1 and 2. onCreate maps them back the same way on recreation.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;

    /**
     * The live banner, or null. Each replacement destroys the old one first, and the lifecycle
     * methods pause, resume and destroy it.
     */
    public BannerAdView bannerAd = null;
    /**
     * Makes the rating check in onResume run once per activity instance. It is saved in the
     * instance state so that recreation does not count another launch.
     */
    public boolean raterChecked = false;
    /**
     * While true, setupMainListAd returns at once.
     */
    public boolean mainListAdPending = false;
    /**
     * Set in onCreate from BillingManager.getInstance() and left null if that throws. Its active
     * flag turns off banner and interstitial loading and the delayed ad step in onResume.
     */
    public BillingManager billingManager = null;

    /**
     * Runs the delayed start-up and resume work, receives message 102 from nativeAdReceiver, and
     * is handed to the billing manager as its handler.
     */
    public final WeakRefHandler weakHandler = new WeakRefHandler(this);
    // 0 = none, 1 = update notification, 2 = backup notification
    public int pendingNotificationType = 0;
    /**
     * Address shown by the update notice. It is saved to and restored from app_update_url_key only
     * when the notice state is 0.
     */
    public URL updateUrl = null;
    /**
     * Created and registered anew in each onResume, and unregistered in onPause.
     */
    public BroadcastReceiver nativeAdReceiver;
    /**
     * Time in ms of the last article-count request; 0 means none yet. It is saved in the instance
     * state, so a rotation does not trigger a new request.
     */
    public long lastResumeTime = 0;
    /**
     * When nonzero, resolveAdHeight returns it ahead of every other height.
     */
    public int overrideAdSize = 0;
    /**
     * Pixel height computed by createInlineAdSize. resolveAdHeight falls back to it.
     */
    public int inlineAdHeightPx = 0;


    /**
     * Launchers are registered in field initializers because AndroidX requires
     * registerForActivityResult before the activity is started. Each passes its own index, 0 to 4,
     * to HomeActivityResultCallback.
     */
    public final ActivityResultLauncher<Intent> cardLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeActivityResultCallback(this, 0));

    public final ActivityResultLauncher<Intent> saveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeActivityResultCallback(this, 1));

    /**
     * Used by onDateChosen to open the backup account dialog while the account is not yet
     * operational.
     */
    public final ActivityResultLauncher<Intent> backupLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeActivityResultCallback(this, 2));

    /**
     * Used by onDateChosen to open PrivacyActivity once the backup account works.
     */
    public final ActivityResultLauncher<Intent> privacyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeActivityResultCallback(this, 3));

    public final ActivityResultLauncher<Intent> deleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeActivityResultCallback(this, 4));

    /**
     * Static so it can be given any HomeActivity. It returns at once with no counting when no
     * backup account exists or backup is already active. Otherwise each call adds one to a
     * counter, and the notice appears only once both thresholds are met. Example: the 18th call,
     * nine days after first launch, shows the notice and starts the count over; the 17th call only
     * stores 17.
     */
    public static void showBackupReminder(HomeActivity homeActivity) {
        if (!BackupManager2.hasBackupAccount(homeActivity.getApplicationContext())) {
            return;
        }
        if (BackupManager2.isBackupActive(homeActivity.getApplicationContext())) {
            return;
        }
        try {
            Context context = PeriodApp.instance;
            // The counter lives in backup_notification, while the first-launch date is read from
            // apprater, which the rating check in onResume writes. This method never writes that
            // date.
            SharedPreferences backupPref = context.getSharedPreferences("backup_notification", 0);
            SharedPreferences raterPref = context.getSharedPreferences("apprater", 0);
            SharedPreferences.Editor raterEdit = backupPref.edit();
            long launchCount = (backupPref.getLong("launch_count", 0)) + 1;
            raterEdit.putLong("launch_count", launchCount);
            //Get date of first launch
            Long dateFirstLaunch = raterPref.getLong("date_firstlaunch", 0);
            // With no stored date, the current time is used, so the 7-day test fails until
            // onResume's rating check has stored a real date.
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
            }
            // Wait at least 18 launches and 7 days before showing
            if (launchCount >= 18 && (System.currentTimeMillis() >= (dateFirstLaunch + (7 * (24 * 60 * 60 * 1000))))) {
                // Reaching the threshold resets the counter to 0, so the next notice needs another
                // 18 calls.
                raterEdit.putLong("launch_count", 0);
                raterEdit.apply();
            } else {
                raterEdit.apply();
                return;
            }
        } catch (Exception ex) {
            // A preference failure is recorded and ends the method without a notice.
            FirebaseCrashlytics.getInstance().recordException(ex);
            return;
        }
        // Type 2 lets onSaveInstanceState keep the backup notice across recreation.
        homeActivity.pendingNotificationType = 2;
        homeActivity.showBackupNotification(true);
    }

    /**
     * Returns the ad height in px from the first nonzero of overrideAdSize, inlineAdHeightPx and
     * the InlineAdSize.DEFAULT size for the given activity. Example: with no override and before
     * createInlineAdSize has run, both fields are 0, so the default size is returned.
     */
    public final int resolveAdHeight(FragmentActivity f2) {
        int n2 = overrideAdSize;
        if (n2 == 0) {
            n2 = inlineAdHeightPx;
        }
        if (n2 == 0) {
            n2 = InlineAdSize.DEFAULT.getSize(f2);
        }
        return n2;
    }

    /**
     * Builds an adaptive inline size. Its width is the window width in dp, and its max height is
     * 10% of the screen height in dp, clamped to 50..100 dp. It also stores that height in px in
     * inlineAdHeightPx for resolveAdHeight. Example: a screen 780 dp tall gives 78 dp, which
     * becomes 204 px at density 2.625.
     */
    public final InlineAdSize createInlineAdSize() {
        int adWidth;
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidthPx = displayMetrics.widthPixels;
        float screenDensity = displayMetrics.density;

        // On API 30 and later, the current window bounds replace the display width, so the ad fits
        // the window the activity actually has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deviceWidthPx = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        // The float result is truncated by the cast: 1080 px / 2.625 = 411.4 becomes 411 dp.
        adWidth = (int) (deviceWidthPx / screenDensity);


        Resources r = getResources();
        // Clamp examples: 400 dp tall gives 40, which is raised to 50; 1200 dp gives 120, which is
        // lowered to 100.
        int screenHeightDp = (int)(0.1f * r.getConfiguration().screenHeightDp);
        if (screenHeightDp > 100) {
            screenHeightDp = 100;
        } else if (screenHeightDp < 50) {
            screenHeightDp = 50;
        }
        inlineAdHeightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, screenHeightDp, r.getDisplayMetrics());
        InlineAdSize adSize = new InlineAdSize(adWidth, 0);
        adSize.maxHeight = screenHeightDp;
        adSize.adaptive = true;

        if (screenHeightDp < 32) {
            AdLogger.warn(
                            "The maximum height set for the inline adaptive ad size was "
                                    + screenHeightDp
                                    + " dp, which is below the minimum recommended value of 32"
                                    + " dp.");
        }
        return adSize;
    }


    /**
     * Routes a launched activity's result. AdManager is released first in every case. RESULT_OK
     * goes to deliverCardResult; RESULT_CANCELED delivers only the card tag, with a null intent;
     * any other result code is ignored.
     */
    public final void handleActivityResult(ActivityResult result) {
        AdManager.getInstance().release();
        Intent data = result.getData();

        String parentId = null;
        int[] parentFragmentIds = null;

        if (result.getResultCode() == Activity.RESULT_OK) {
            deliverCardResult(data);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            if (data != null) {
                parentId = data.getStringExtra("destination_card_tag_key");
            }
            if (data != null) {
                parentFragmentIds = data.getIntArrayExtra("destination_fragment_key");
            }
            if (parentFragmentIds != null) {
                for (int i = 0; i < parentFragmentIds.length; i++) {
                    // On cancel, only entries equal to 2 are served. Example: ids {0, 2} reach
                    // page 2 alone, with deliverResult(null, tag).
                    if (2 == parentFragmentIds[i]) {
                        Fragment f2 =
                                pagerAdapter.getFragment(viewPager, parentFragmentIds[i]);
                        if (f2 instanceof IntentResultTarget) {
                            ((IntentResultTarget) f2).deliverResult(null, parentId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests an interstitial through InterstitialLoader, with an InterstitialAdCallback for this
     * activity. It skips users with an active purchase and the reload window below, and it waits
     * until 86,400,000 ms (one day) after PeriodUtils.getInstallDate. Any failure is logged and
     * dropped.
     */
    public final void loadInterstitialAd() {
        if (billingManager != null && billingManager.active) {
            return;
        }
        // Skips while an interstitial is already held and fewer than 300,000 ms (5 minutes) have
        // passed since InterstitialLoader.lastLoadTime. A zero value there never skips.
        if (PeriodUtils.interstitialAd != null && InterstitialLoader.lastLoadTime != 0L &&
                Calendar.getInstance().getTimeInMillis() - InterstitialLoader.lastLoadTime < 5 * 60 * 1000) {
            return;
        }
        Object[] str = new Object[0];
        Timber.d("createInterstitial started", str);
        try {
            final Context context = getApplicationContext();

            long ts = PeriodUtils.getInstallDate(context);

            // Example: an install 20 hours ago fails this test and nothing loads; 25 hours ago
            // passes.
            if (System.currentTimeMillis() >= (ts + (1 * (24 * 60 * 60 * 1000)))) {
                MobileAdsHelper.initialize();
                AdRequestBuilder requestBuilder = new AdRequestBuilder(7);

                InterstitialLoader.load(
                        context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdLoadRequest(requestBuilder),
                        new InterstitialAdCallback(this));
            }
        } catch (Throwable ex) {
            Object[] str2 = new Object[0];
            Timber.e(ex, "createInterstitial", str2);
        }

    }

    /**
     * Sends the ad height in px to pages 0, 1 and 2. A null page, or one that is not an
     * IntentResultTarget, is skipped.
     */
    public final void notifyTabsOfHeight(int heightPx) {
        Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
        if (f2 instanceof IntentResultTarget) {
            ((IntentResultTarget) f2).onAdHeightChanged(heightPx);
        }
        f2 = pagerAdapter.getFragment(viewPager, 1);
        if (f2 instanceof IntentResultTarget) {
            ((IntentResultTarget) f2).onAdHeightChanged(heightPx);
        }
        f2 = pagerAdapter.getFragment(viewPager, 2);
        if (f2 instanceof IntentResultTarget) {
            ((IntentResultTarget) f2).onAdHeightChanged(heightPx);
        }
    }

    /**
     * The only use of cardLauncher here. Its result comes back through HomeActivityResultCallback
     * index 0.
     */
    public final void startCardActivity(Intent intent) {
        cardLauncher.launch(intent);
    }

    /**
     * One HomeClickListener2 per index. onCreate attaches indexes 2 to 6 to the drawer items, and
     * privacyStatusReceiver attaches index 0 to the revoke-consent item.
     */
    public final HomeClickListener2 menuClickListener = new HomeClickListener2(this, 1);

    public final HomeClickListener2 rateClickListener = new HomeClickListener2(this, 2);

    public final HomeClickListener2 upgradeClickListener = new HomeClickListener2(this, 3);

    public final HomeClickListener2 shareClickListener = new HomeClickListener2(this, 4);

    public final HomeClickListener2 contactClickListener = new HomeClickListener2(this, 5);

    public final HomeClickListener2 backupClickListener = new HomeClickListener2(this, 6);

    public final HomeClickListener2 defaultClickListener = new HomeClickListener2(this, 0);

    /** Delayed ad step: shows the main list ad (native or banner). */
    public final Runnable adTask = new Runnable() {
        @Override
        public void run() {
            setupMainListAd();
        }
    };

    /**
     * The revoke-consent drawer item is shown only while the consent SDK asks for a privacy
     * options entry; it then opens those options (drawer action 0).
     */
    public final BroadcastReceiver privacyStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before onCreate has found the view are ignored.
            if (revokeConsentAction == null) {
                return;
            }
            if (ConsentManager.getInstance(getApplicationContext()).isPrivacyOptionsRequired()) {
                revokeConsentAction.setVisibility(View.VISIBLE);
                revokeConsentAction.setOnClickListener(defaultClickListener);
            } else {
                revokeConsentAction.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Show native ad, but only when it is ready
     * Do not show it when it is already shown
     */
    public final void setupMainListAd() {
        Object[] str0 = new Object[0];
        Timber.d("setupMainListAd entered", str0);
        if (mainListAdPending) {
            return;
        }
        try {
            // A loaded native ad from the secondary loader takes precedence: any banner is removed
            // and destroyed, the native ad is shown in adParent, and the pages get the ad_size
            // dimension as the height. Otherwise a banner is requested.
            if (NativeAdLoader.getSecondaryInstance().adLoaded) {
                Timber.d("Main list AD IS loaded");
                if (mainListAdPending || bannerAd != null) {
                    try {
                        mainListAdPending = false;
                        FrameLayout adParent = findViewById(R.id.adParent);
                        if (adParent != null) {
                            adParent.removeAllViews();
                        }
                        if (bannerAd != null) {
                            bannerAd.destroy();
                            bannerAd = null;
                        }
                    } catch (Exception ex) {
                        Object[] str3 = new Object[0];
                        Timber.e(ex, "reoveBannerAd", str3);
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                }
                FrameLayout adParent = findViewById(R.id.adParent);
                adParent.setVisibility(View.VISIBLE);
                NativeAdLoader.getSecondaryInstance().showAd(getLayoutInflater(), adParent);
                Resources r = getResources();
                notifyTabsOfHeight(r.getDimensionPixelSize(R.dimen.ad_size));
            } else {
                Timber.d("Main list AD not loaded");
                // The guard stops a repeated call from building a second banner over an existing
                // one.
                if(!mainListAdPending && bannerAd == null) {
                    loadBannerAd();
                }
            }
        } catch (Exception ex) {
            Object[] str3 = new Object[0];
            Timber.e(ex, "setupMainListAd", str3);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }


    }

    /**
     * Replaces whatever is in adParent with a new banner sized by createInlineAdSize, then starts
     * loading it. It stops early for an active purchase, within 172,800,000 ms (two days) of the
     * install date, or when AppUtils.randomChoice rejects the banner value from ad_settings, whose
     * default is 1. Failures while building the banner are logged and recorded.
     */
    public final void loadBannerAd() {
        if (billingManager != null && billingManager.active) {
            return;
        }
        final Context context = getApplicationContext();
        long installDate = PeriodUtils.getInstallDate(context);
        if (System.currentTimeMillis() < (installDate + (2 * (24 * 60 * 60 * 1000)))) {
            return;
        }
        SharedPreferences adSettings = context.getSharedPreferences(
                "ad_settings", 0);
        int initialLaunchCount = 1;
        int startBannerAdPercentage = adSettings.getInt("banner", initialLaunchCount);
        if (!AppUtils.randomChoice(startBannerAdPercentage)) {
            return;
        }

        try {
            MobileAdsHelper.initialize();


            FrameLayout adParent = findViewById(R.id.adParent);
            try {
                // Clearing adParent and destroying the earlier banner before the new one is
                // created keeps a single banner alive. A failure here is only logged, and loading
                // continues.
                adParent.removeAllViews();

                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
            } catch (Exception ex) {
                Object[] str3 = new Object[0];
                Timber.e(ex, "", str3);
            }


            bannerAd = new AdView(this);
            bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            // Set the ad size and the ad listener on the banner view.
            InlineAdSize adSize = createInlineAdSize();
            bannerAd.setAdSize(adSize);


            // A loaded banner tells the pages its height, so they keep their content above it.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    notifyTabsOfHeight(resolveAdHeight(HomeActivity.this));
                }
            });

            // The banner is added to adParent before loadAd. The pages learn its height only in
            // onAdLoaded, through resolveAdHeight.
            adParent.addView(bannerAd);
            AdRequestBuilder requestBuilder = new AdRequestBuilder(7);
            AdLoadRequest adRequest = new AdLoadRequest(requestBuilder);

            bannerAd.loadAd(adRequest);

        } catch (Throwable ex) {
            Object[] str3 = new Object[0];
            Timber.e(ex, "Admob Ads init", str3);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Hands the whole result intent and its destination_card_tag_key to each page listed in
     * destination_fragment_key that is an IntentResultTarget. A null intent or a missing id array
     * does nothing. Example: ids {0, 1} with tag T call deliverResult(data, T) on pages 0 and 1.
     */
    public final void deliverCardResult(Intent data) {

        String parentId = null;
        int[] parentFragmentIds = null;
        if (data != null) {
            parentId = data.getStringExtra("destination_card_tag_key");
        }
        if (data != null) {
            parentFragmentIds = data.getIntArrayExtra("destination_fragment_key");
        }
        if (parentFragmentIds != null) {
            for (int i = 0; i < parentFragmentIds.length; i++) {
                Fragment f2 =
                        pagerAdapter.getFragment(viewPager, parentFragmentIds[i]);
                if (f2 instanceof IntentResultTarget) {
                    ((IntentResultTarget) f2).deliverResult(data, parentId);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views use it. The returned
        // header background color is used later for the tab colors.
        int headerBgColor = PeriodUtils.applyHomeTheme(this);

        try {
            // An Error while inflating is recorded, and the activity finishes instead of
            // continuing without views.
            setContentView(R.layout.activity_home_proxy);
        } catch (Error er) {
            FirebaseCrashlytics.getInstance().recordException(er);
            finish();
            return;
        }

        // Back closes an open drawer; otherwise it asks whether to leave the app (exit dialog,
        // whose result arrives through saveLauncher).
        getOnBackPressedDispatcher()
                .addCallback(
                        this,
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                } else {
                                    saveLauncher.launch(new Intent(HomeActivity.this, ExitDialogActivity.class));
                                }
                            }
                        });

        boolean firstTime;
        // A null bundle means a fresh start. Only then do the backup dialog, permission request,
        // reminder and delayed start-up tasks below run; otherwise a saved notice is restored.
        if (savedInstanceState == null) {
            firstTime = true;
        } else {
            firstTime = false;
        }
        if (!firstTime) {
            raterChecked = savedInstanceState.getBoolean("rater_checked_key", false);
            lastResumeTime = savedInstanceState.getLong("last_resume_time_key", 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ActionBar actionBar = getSupportActionBar();
        drawerLayout = findViewById(R.id.drawer_layout);

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        AppBarLayout appBarLayout =
                findViewById(R.id.app_bar_layout);

        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, drawerLayout);

        tabLayout = findViewById(R.id.tab_layout);

        int initialTextColor = PeriodUtils.resolveHeaderTextColor(this);
        // Unselected tab text is an even blend of the header text and background colors, so it
        // reads dimmer than the selected text.
        int tabBg = ColorUtils.blendARGB(initialTextColor, headerBgColor, 0.5f);
        // This variable first holds the theme index and is then overwritten with the selected-tab
        // color.
        int headerTextColor = PeriodUtils.getAppThemeIndex();
        // Themes 5, 6 and 7 use the header text color for selected tabs
        if (headerTextColor != 5 &&
                headerTextColor != 6 &&
                headerTextColor != 7) {
            headerTextColor = getColor(R.color.white);
        } else {
            headerTextColor = initialTextColor;
        }
        tabLayout.setTabTextColors(tabBg, headerTextColor);


        // The toggle listens to the drawer and is synced again in onPostCreate and
        // onConfigurationChanged.
        drawerToggle = new DrawerToggle(this, this, drawerLayout);


        drawerLayout.setDrawerListener(drawerToggle);

        viewPager = findViewById(R.id.pager);
        if (viewPager != null) {
            // Keeps up to two pages on each side of the current one created, which lets the index
            // lookups find neighbouring pages.
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);

            tabLayout.setupWithViewPager(viewPager);

            // Apply the drawer lock for the current (possibly restored) page state
            onPageSelected(currentPage);
        }


        LinearLayout rateAppAction = findViewById(R.id.rate_app_action);
        if (rateAppAction != null) {
            rateAppAction.setOnClickListener(rateClickListener);
        }

        LinearLayout upgradeAction = findViewById(R.id.upgrade_action);
        if (upgradeAction != null) {
            upgradeAction.setOnClickListener(upgradeClickListener);
        }

        LinearLayout shareAction = findViewById(R.id.share_action);
        if (shareAction != null) {
            shareAction.setOnClickListener(shareClickListener);
        }

        LinearLayout contactAction = findViewById(R.id.contact_action);
        if (contactAction != null) {
            contactAction.setOnClickListener(contactClickListener);
        }

        LinearLayout backupAction = findViewById(R.id.backup_action);
        if (backupAction != null) {
            backupAction.setOnClickListener(backupClickListener);
        }

        LinearLayout privacyAction = findViewById(R.id.privacy_action);
        if (privacyAction != null) {
            // Opens the privacy policy page.
            privacyAction.setOnClickListener(new PolicyLinkClickListener(this, 0));
        }

        LinearLayout deleteAction = findViewById(R.id.account_deletion_action);
        if (deleteAction != null) {
            deleteAction.setOnClickListener(new PolicyLinkClickListener(this, 1));
        }

        revokeConsentAction = findViewById(R.id.revoke_consent_action);

        try {
            // The manager is a shared instance and receives this activity's weakHandler. If
            // getInstance throws, the failure is only logged and billingManager stays null.
            billingManager = BillingManager.getInstance();
            billingManager.handler = weakHandler;
        } catch (Exception ex) {
            Object[] str0 = new Object[0];
            Timber.e(ex, "Billing manager", str0);
        }

        if (firstTime) {
            final Context context = getApplicationContext();

            boolean backupReminderDone = false;
            try {
                // A preference that is missing or cannot be read counts as not done.
                SharedPreferences reminderPrefs = context.getSharedPreferences("remainder_backup_prefs", 0);
                backupReminderDone = reminderPrefs.getBoolean("backup_reminder_key", false);
            } catch (Exception ex) {
                Object[] str0 = new Object[0];
                Timber.e(ex, "isBackupRemainderDone call failed", str0);
            }
            // The backup dialog is offered only while the reminder flag is unset and backup is
            // inactive. Once the flag is set, API 33+ instead asks for the notification permission.
            if (!backupReminderDone) {
                // Ask once whether the user wants to turn on backup
                HtmlFormatter.configure(context, true);
                if (!BackupManager2.isBackupActive(context)) {
                    ActivateBackupDialog newFragment = new ActivateBackupDialog();
                    Bundle args = new Bundle();
                    args.putInt("title", R.string.backup);
                    args.putInt("message", R.string.activate_backup_description);
                    args.putInt("layout", 0);
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "BackupRemainder");
                }
            } else if (Build.VERSION.SDK_INT >= 33) {
                // Asks for the notification permission; a grant is handled in
                // onRequestPermissionsResult (request code 101).
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                        }
                    }
                });
            }
            // Runs on every fresh creation, whatever the reminder flag is, and may add the backup
            // notice.
            showBackupReminder(this);


            // Start-up work is staggered at 1000, 1400 and 3200 ms after creation.
            // 1000 ms: the home-screen widget is brought up to date.
            weakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WidgetUpdateService.update(getApplicationContext());
                        }
                    },
                    1000);

            // 1400 ms: the ad start-up for users without premium.
            int firstTaskDelay = 1400;
            weakHandler.postDelayed(new BackgroundTask(0),
                    firstTaskDelay);

            // 3200 ms: the period reminders, the pill reminder and the forum poll are scheduled
            // from the saved data.
            int secondTaskDelay = 3200;
            weakHandler.postDelayed(new BackgroundTask(1),
                    secondTaskDelay);

            // pill_reminder_action opens the pill reminder dialog; forum_notifications opens
            // MainCommunityActivity and passes the same flag on.
            boolean openPillReminder =
                    getIntent().getBooleanExtra("pill_reminder_action", false);
            if (openPillReminder) {
                PillReminderDialog dialog = PillReminderDialog.create();
                dialog.show(getSupportFragmentManager(), "PillReminderDialog");
            }

            boolean openForumNotifications =
                    getIntent().getBooleanExtra("forum_notifications", false);
            if (openForumNotifications) {
                Intent intent = new Intent(HomeActivity.this, MainCommunityActivity.class);
                intent.putExtra("forum_notifications", true);
                startActivity(intent);
            }
        } else {
            // On recreation, only types 1 and 2 are restored, and any other saved value leaves
            // pendingNotificationType at 0. The notice is redrawn without animation: state 0 shows
            // the update notice if a URL was saved, and state 1 shows the backup notice.
            int pendingNotificationStatusType =
                    savedInstanceState.
                            getInt("notification_type_key", 0);
            if (pendingNotificationStatusType != 0) {
                int pendingNotificationTypeTemp = 0;
                switch (pendingNotificationStatusType) {
                    case 1:
                        pendingNotificationTypeTemp = 1;
                        break;
                    case 2:
                        pendingNotificationTypeTemp = 2;
                        break;
                }
                pendingNotificationType = pendingNotificationTypeTemp;
                int notificationState =
                        NotificationHelper.getNotificationState(
                                pendingNotificationType);
                switch (notificationState) {
                    case 0:
                        updateUrl = (URL) savedInstanceState.getSerializable("app_update_url_key");
                        if (updateUrl != null) {
                            showUpdateNotification(updateUrl, false);
                        }
                        break;
                    case 1:
                        showBackupNotification(false);
                        break;
                }
            }
        }

        // The main list ad step is scheduled 3400 ms after creation only when
        // FileStore.timesFileStored() is above 0. onDestroy removes it if it is still pending.
        if (FileStore.timesFileStored() > 0) {
            weakHandler.postDelayed(adTask, 3400);
        }
        // Draws the backup status icon without the wiggle.
        toggleBackup(false);
        // The receiver stays registered until onDestroy, so the broadcast sent from the consent
        // callback below reaches it.
        LocalBroadcastManager.getInstance(this).registerReceiver(privacyStatusReceiver, new IntentFilter("PRIVACY_OPTIONS_REQUIREMENT_STATUS"));

        // Request a consent information update and initialize ads when consent allows it
        final ConsentManager consentInformation = ConsentManager.getInstance(getApplicationContext());
        consentInformation.requestConsentInfoUpdate(this, new Runnable() {
            @Override
            public void run() {
                // After the update, ads start when allowed and the drawer learns whether the
                // privacy options item is needed.
                if (consentInformation.canRequestAds()) {
                    MobileAdsHelper.initialize();
                }
                LocalBroadcastManager.getInstance(HomeActivity.this)
                        .sendBroadcast(new Intent("PRIVACY_OPTIONS_REQUIREMENT_STATUS"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                Timber.w("consent information update failed");
            }
        });
        // This immediate check lets ads start from consent that is already stored, without waiting
        // for the update callback.
        if (consentInformation.canRequestAds()) {
            MobileAdsHelper.initialize();
        }
    }

    @Override
    public final void onDestroy() {
        // The pending adTask is removed first so it cannot run setupMainListAd after teardown.
        weakHandler.removeCallbacks(adTask);
        com.bumptech.glide.Glide.get(PeriodApp.instance).clearMemory();
        BillingManager billingManager = BillingManager.getInstance();

        // The billing connection is ended only when the client exists and is ready. An exception
        // while ending it is recorded, and teardown continues.
        if (billingManager.client != null &&
                billingManager.client.isReady()) {
            try {
                billingManager.client.endConnection();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(privacyStatusReceiver);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        DrawerToggle toggle = drawerToggle;
        if (item != null && item.getItemId() == android.R.id.home) {
            // Toggle the start drawer unless its lock mode forbids it
            DrawerLayout toggleDrawer = toggle.drawerLayout;
            int lockMode = toggleDrawer.getDrawerLockMode(8388611);
            if (toggleDrawer.isDrawerOpen(8388611) && lockMode != 2) {
                toggleDrawer.closeDrawer(8388611, true);
            } else if (lockMode != 1) {
                toggleDrawer.openDrawer(8388611);
            }
            if (currentPage != 0) {
                drawerLayout.openDrawer(8388611);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever is in notification_parent with the backup notice. The underlined action
     * button gets a HomeClickListener, and the close button gets a HomeClickListener3 of kind 1.
     * With animate the strip expands; without it the notice just appears, as when it is restored
     * after recreation. If the layout has no notification_parent, the method returns without doing
     * anything.
     */
    public final void showBackupNotification(boolean animate) {
        LinearLayout notificationParent = findViewById(R.id.notification_parent);
        if (null == notificationParent) {
            return;
        }
        notificationParent.removeAllViews();
        View view = getLayoutInflater().inflate(
                R.layout.top_notification_backup, null);
        if (null != view) {
            AppCompatButton startUpdateBtn = view.findViewById(
                    R.id.action_button);
            if (null != startUpdateBtn) {
                startUpdateBtn.setPaintFlags(startUpdateBtn.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                startUpdateBtn.setOnClickListener(
                        new HomeClickListener(this, notificationParent));
            }
            ImageButton cancelBtn = view.findViewById(R.id.close_button);
            cancelBtn.setOnClickListener(
                    new HomeClickListener3(this, notificationParent, 1));
            notificationParent.addView(view);
            if (animate) {
                PeriodUtils.expandLayout(notificationParent);
            }
        }
    }

    /**
     * Builds the same strip as showBackupNotification, but with the update layout. Its close
     * button gets a HomeClickListener3 of kind 0, and its action button opens myUrl through
     * ACTION_VIEW.
     */
    public final void showUpdateNotification(URL myUrl, boolean animate) {
        LinearLayout notificationParent = findViewById(R.id.notification_parent);
        if (null == notificationParent) {
            return;
        }
        notificationParent.removeAllViews();
        View view = getLayoutInflater().inflate(
                R.layout.top_notification_update, null);
        if (null != view) {
            AppCompatButton startUpdateBtn = view.findViewById(
                    R.id.action_button);
            if (null != startUpdateBtn) {
                startUpdateBtn.setPaintFlags(startUpdateBtn.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                // The update link opens in the browser and the notice goes away.
                final LinearLayout updateParent = notificationParent;
                final URL updateLink = myUrl;
                startUpdateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If no app can open the address, the failure is logged, and the
                            // notice is still cleared and collapsed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink.toString())));
                        } catch (Exception ex) {
                            Timber.e(ex, "open update link");
                        }
                        pendingNotificationType = 0;
                        PeriodUtils.collapseView(updateParent);
                    }
                });
            }
            ImageButton cancelBtn = view.findViewById(R.id.close_button);
            cancelBtn.setOnClickListener(
                    new HomeClickListener3(this, notificationParent, 0));
            notificationParent.addView(view);
            if (animate) {
                PeriodUtils.expandLayout(notificationParent);
            }
        }
    }


    /**
     * Shows a green check mark while backup is active and a yellow warning otherwise; animate only
     * adds the wiggle to the warning. If the icon view is missing, nothing happens, and failures
     * are logged and recorded.
     */
    public final void toggleBackup(boolean animate) {
        try {
            ImageView backupStatus = findViewById(R.id.backup_status);
            if (backupStatus != null) {
                if (BackupManager2.isBackupActive(getApplicationContext())) {

                    backupStatus.setColorFilter(getApplicationContext().getColor(R.color.green_600));
                    backupStatus.setImageResource(R.drawable.ic_check_mark_24px);
                } else {
                    backupStatus.setColorFilter(getApplicationContext().getColor(R.color.yellow_800));
                    backupStatus.setImageResource(R.drawable.ic_warning_black_24px);
                    if (animate) {
                        PeriodUtils.playWiggleAnimation(backupStatus);
                    }
                }
            }

        } catch (Exception ex) {
            Object[] str0 = new Object[0];
            Timber.e(ex, "toggle backup", str0);
            FirebaseCrashlytics.getInstance().recordException(ex);

        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by the pager on each page change and once by onCreate. It records the page before any
     * early return, so currentPage stays correct even without a drawer or with lockDisabled set.
     */
    @Override
    public final void onPageSelected(int state) {
        currentPage = state;

        if (drawerLayout == null || lockDisabled) {
            return;
        }

        // Only page 0 allows the drawer. Other pages lock it closed and post a drawer close to
        // the pager.
        if (state == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The drawer is also closed, in case it was open when the page changed.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            });
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate and state restoration have finished makes the toggle icon match
        // the drawer's current state.
        drawerToggle.syncState();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DrawerToggle toggle = drawerToggle;
        // The toggle redraws with the new configuration.
        toggle.syncState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // scheduleAlarm here and cancelAlarm in onResume bracket the time this screen is not in
        // the foreground.
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().release();
        // Unregisters the receiver that onResume registered, so message 102 is not sent while the
        // activity is paused.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(nativeAdReceiver);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 with the first permission granted (0 is PERMISSION_GRANTED) schedules
        // the reminders again, now that they can be shown. Denial or an empty result does
        // nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == 0) {
            PeriodUtils.refreshNotificationAlarms();
            AppUtils.schedulePillAlarm(new MiteVikData());
        }
    }

    @Override
    public final void onResume() {
        // A failing super.onResume is recorded, and the activity finishes instead of continuing
        // half-resumed.
        try {
            super.onResume();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            finish();
            return;
        }
        ScreenHelpers.cancelAlarm();

        // A signed-in forum user's photo and name go in the drawer's header (the callback's home kind).
        if (AppPrefs.getUserId() > 0) {
            ImageView profilePhoto = findViewById(R.id.profile_photo);
            com.bumptech.glide.Glide.with(this).asBitmap().load(AppPrefs.getUserPhoto())
                    .into(new MultiTargetImageCallback(this, profilePhoto, profilePhoto, 5));
        }

        // A finished main native ad is handed to the handler as message 102.
        nativeAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                weakHandler.sendEmptyMessage(102);
            }
        };
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(
                        nativeAdReceiver,
                        new IntentFilter(
                                "MAIN_NATIVE_AD_FINISHED_KEY"));

        if (bannerAd != null) {
            bannerAd.resume();
        }

        // Show the rate dialog if the user
        // has launched the app at least 7 times and
        // only after 3 days since first time launched the app
        if (!AdManager.getInstance().shouldShowRating(this) && !raterChecked) {
            // The flag is set before the try, so a failure below still counts as checked for this
            // instance.
            raterChecked = true;
            if (RaterHelper.instance == null) {
                RaterHelper.instance = new RaterHelper(1);
            }
            try {
                if (!AppUtils.isRatingSuppressed(PeriodApp.instance)) {
                    SharedPreferences raterPrefs = getSharedPreferences("apprater", 0);
                    // Once dontshowagain is set, the counter is no longer touched.
                    if (!raterPrefs.getBoolean("dontshowagain", false)) {
                        SharedPreferences.Editor editor = raterPrefs.edit();
                        long launchCount = raterPrefs.getLong("launch_count", 0) + 1;
                        editor.putLong("launch_count", launchCount);
                        Long dateFirstLaunch = raterPrefs.getLong("date_firstlaunch", 0);
                        // The first counted resume stores the first-launch date, which
                        // showBackupReminder also reads.
                        if (dateFirstLaunch == 0) {
                            long now = System.currentTimeMillis();
                            dateFirstLaunch = now;
                            editor.putLong("date_firstlaunch", now);
                        }
                        // Example: the 7th counted resume, four days after the first, resets the
                        // counter to 0 and may show the dialog. The counter is reset even when no
                        // store app is found. Three days is 259,200,000 ms, well inside int range.
                        if (launchCount >= 7 && System.currentTimeMillis() >= dateFirstLaunch + (3 * (24 * 60 * 60 * 1000))) {
                            editor.putLong("launch_count", 0);
                            // Only ask for a rating when a Play Store app is installed
                            for (PackageInfo info : getApplicationContext().getPackageManager()
                                    .getInstalledPackages(8192)) {
                                if (!info.packageName.equals("com.google.market")
                                        && !info.packageName.equals("com.android.vending")) {
                                    continue;
                                }
                                RaterHelper.showRateDialog(this, true);
                                break;
                            }
                        }
                        editor.apply();
                    }
                }
            } catch (Exception ex) {
                Timber.tag("AppRater").e(ex);
            }
        }

        if (billingManager != null && !billingManager.active) {
            // The ad step runs 400 ms after resume only while billing is set up and not active.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd();
                    setupMainListAd();
                }
            },400);
        }
        long timeNow = Calendar.getInstance().getTimeInMillis();

        // Example: resumes 120,000 ms apart skip the request. The first resume ever (0), or one
        // more than 180,000 ms after the last request, sends it 1350 ms later and restarts the
        // window.
        if (lastResumeTime == 0 ||
                (timeNow - lastResumeTime) > 3 * 60 * 1000) {
            lastResumeTime = Calendar.getInstance().getTimeInMillis();
            // Asks for the counts of new articles and forum posts (article call 5); the answer
            // arrives in onNativeAdLoaded.
            weakHandler.
                    postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    FacebookEventParams params = new FacebookEventParams();
                                    params.apiKey = "YOUR_API_KEY";
                                    params.apiSecret = "YOUR_API_SECRET";
                                    params.appId = 4;
                                    params.id = 1;
                                    params.action = 5;
                                    new androidx.appcompat.widget.x_2(HomeActivity.this, getApplicationContext(), null).M(params);
                                }
                            },
                            1350);
        }

    }


    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

        // Saving state may fail with an invalid fragment state; such failures are only logged
        try {
            // The superclass call comes first; if it throws, none of this class's keys are saved.
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putBoolean("rater_checked_key", raterChecked);
            savedInstanceState.putLong("last_resume_time_key", lastResumeTime);
            // Only types 1 and 2 are saved. Any other nonzero value throws inside the try, so the
            // catch logs it, no notification key is written, and recreation restores no notice.
            // The URL is saved only for notice state 0, which matches what onCreate reads back.
            if (pendingNotificationType != 0) {
                int pendingNotificationStatusType;
                switch (pendingNotificationType) {
                    case 1:
                        pendingNotificationStatusType = modeOne;
                        break;
                    case 2:
                        pendingNotificationStatusType = modeTwo;
                        break;
                    default:
                        throw new NullPointerException();
                }

                savedInstanceState.putInt("notification_type_key",
                        pendingNotificationStatusType);
                int notificationState =
                        NotificationHelper.getNotificationState(
                                pendingNotificationType);
                if (notificationState == 0) {
                    savedInstanceState.putSerializable("app_update_url_key", updateUrl);
                }
            }
        } catch (Exception ex) {
            Object[] str0 = new Object[0];
            Timber.e(ex, "v4 Support Library BUG - Invalid state", str0);
        }
    }

    /**
     * Reacts to finished data operations by op code. 1001, 1002 and 1013 dismiss the delete
     * progress dialog, 1007 dismisses the save dialog, and 1003 has no dialog to dismiss. Any
     * other code is ignored.
     */
    @Override
    public final void onSaveResult(Boolean result, int opCode, int payload) {
        switch (opCode) {
            case 1002:
            case 1013:
                Fragment progressDialog =
                        getSupportFragmentManager().findFragmentByTag(
                                "delete_progress_dialog");
                if (progressDialog instanceof ProgressDialogFragment) {
                    ((ProgressDialogFragment) progressDialog).dismiss();
                }
                // After a successful delete, a calendar with no predicted cycle sends the user
                // back to SetupActivity and closes this screen. Otherwise pages 0 and 1 are
                // refreshed, and page 2 as well when usesCustomLengths is set.
                if (result) {
                    CycleCalendar calendar = CycleCalendar.getInstance(this);
                    if (!calendar.isPredicted) {
                        startActivity(new Intent(this, SetupActivity.class));
                        finish();
                    } else {
                        Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                        if (f2 instanceof IntentResultTarget) {
                            ((IntentResultTarget) f2).deliverResult(null, null);
                        }
                        f2 = pagerAdapter.getFragment(viewPager, 1);
                        if (f2 instanceof IntentResultTarget) {
                            ((IntentResultTarget) f2).deliverResult(null, null);
                        }
                        if (calendar.usesCustomLengths) {
                            f2 = pagerAdapter.getFragment(viewPager, 2);
                            if (f2 instanceof IntentResultTarget) {
                                ((IntentResultTarget) f2).deliverResult(null, null);
                            }
                        }

                    }
                }

                break;
            case 1003:
                if (result) {
                    Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                    if (f2 instanceof IntentResultTarget) {
                        ((IntentResultTarget) f2).deliverResult(null, null);
                    }
                    f2 = pagerAdapter.getFragment(viewPager, 1);
                    if (f2 instanceof IntentResultTarget) {
                        ((IntentResultTarget) f2).deliverResult(null, null);
                    }
                }
                break;
            case 1007:
                Fragment progressDialog2 =
                        getSupportFragmentManager().findFragmentByTag(
                                "save_progress_dialog");
                if (progressDialog2 instanceof ProgressDialogFragment) {
                    ((ProgressDialogFragment) progressDialog2).dismiss();
                }
                if (result) {
                    // A successful save refreshes pages 0 and 1, tagging the result with
                    // SymptomsCardFragment.
                    Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                    if (f2 instanceof IntentResultTarget) {
                        ((IntentResultTarget) f2).deliverResult(null, "SymptomsCardFragment");
                    }
                    f2 = pagerAdapter.getFragment(viewPager, 1);
                    if (f2 instanceof IntentResultTarget) {
                        ((IntentResultTarget) f2).deliverResult(null, "SymptomsCardFragment");
                    }
                }
                break;
            case 1001:
                Fragment progressDialog3 =
                        getSupportFragmentManager().findFragmentByTag(
                                "delete_progress_dialog");
                if (progressDialog3 instanceof ProgressDialogFragment) {
                    ((ProgressDialogFragment) progressDialog3).dismiss();
                }
                // On success, 1001 always returns to setup, without checking the calendar.
                if (result) {
                    startActivity(new Intent(this, SetupActivity.class));
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Dispatches by chooserType. 1010 starts the premium purchase, 1012 sends an empty intent
     * tagged PillCardFragment to page 0, and any other value opens backup account setup or privacy
     * settings.
     */
    @Override
    public final void onDateChosen(int chooserType) {
        if (chooserType == 1010) {

            // When billing is unavailable, an info dialog is shown instead; a failure to show it
            // is only logged.
            if (billingManager.unavailable) {
                Timber.tag("BillingManager").w("Billing unavailable, cannot start payment");
                try {
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                            R.string.app_name, R.string.billing_unavailable);
                    dialog.show(getSupportFragmentManager(), "InfoDialogFragment");
                } catch (Exception ex) {
                    Object[] str0 = new Object[0];
                    Timber.e(ex, "dialog show", str0);
                }
            } else {
                ProductDetails details = billingManager.productDetailsCache.get("premium");
                // Uncached details are fetched first. The listener reads the cache again rather
                // than the returned list, and does nothing if premium is still missing.
                if (details == null) {
                    Timber.tag("BillingManager").d("Premium product details not cached, fetching first");
                    final BillingManager manager = billingManager;
                    // Once the details are cached, the purchase flow starts with them.
                    billingManager.queryProductDetails(new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
                            ProductDetails premium = manager.productDetailsCache.get("premium");
                            if (premium != null) {
                                manager.launchPurchaseFlow(HomeActivity.this, premium);
                            }
                        }
                    });
                } else {
                    billingManager.launchPurchaseFlow(this, details);
                }
            }
        } else if (chooserType == 1012) {
            Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
            if (f2 instanceof IntentResultTarget) {
                Intent data = new Intent();
                ((IntentResultTarget) f2).deliverResult(data, "PillCardFragment");
            }
        } else {
            boolean accountOperational = BackupManager2.isAccountOperational(this);
            if (!accountOperational) {
                // While the account is not operational, BackupAccountDialog opens for operation 1
                // as a first-time setup. Its result returns through the callback registered for
                // backupLauncher.
                Intent intent = new Intent(this, BackupAccountDialog.class);
                intent.putExtra("backup_operation_key", 1);
                intent.putExtra("backup_first_time", true);
                backupLauncher.launch(intent);
            } else {
                Intent intent = new Intent(this, PrivacyActivity.class);
                privacyLauncher.launch(intent);
            }
        }
    }

    /**
     * Result of the backup account dialog: the backup icon is redrawn and the destination pages
     * in the result are refreshed.
     */
    public final void onBackupResult(Intent data) {
        toggleBackup(false);
        deliverCardResult(data);
    }

    /**
     * Handles a backup account result. The backup progress dialog is dismissed whatever the
     * outcome. On SUCCESS, pages 2, 1 and 0 are refreshed in that order with null data and a null
     * tag; other statuses only dismiss the dialog.
     */
    @Override
    public final void onResult(AccountStatus result, int opCode) {
        try {
            Fragment progressDialog =
                    getSupportFragmentManager().findFragmentByTag(
                            "backup_progress_dialog");
            if (progressDialog instanceof ProgressDialogFragment) {
                ((ProgressDialogFragment) progressDialog).dismiss();
            }
        } catch (Exception ex) {
            Object[] str0 = new Object[0];
            Timber.e(ex, "onPostExecute", str0);
        }
        if (result == AccountStatus.SUCCESS) {
            int[] fragmentIds = {2, 1, 0};
            for (int i : fragmentIds) {
                Fragment f2 = pagerAdapter.getFragment(viewPager, i);
                if (f2 instanceof IntentResultTarget) {
                        ((IntentResultTarget) f2).deliverResult(null, null);
                }
            }
        }

    }

    /**
     * Applies article and forum counts; null data does nothing. Page 0 gets the news badge, and
     * communityLive is stored under forum_visible_key in news_start_notification.
     * PeriodUtils.isForumVisible then decides whether the forum holder and badge are shown or page
     * 0 hides the forum. The badge and preference steps each catch and log their own failures.
     */
    @Override
    public final void onNativeAdLoaded(int type, ArticleCounts data, ArrayList ads) {

        String logstring = "data: " + data;
        Object[] str0 = new Object[0];
        Timber.d(logstring, str0);
        if (data != null) {
            int newsBadge = data.newArticles;
            // Set the status for news badge
            try {
                Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                if (f2 instanceof HomeFragment2) {
                    ((HomeFragment2) f2).updateNewsBadge(newsBadge);
                }
            } catch (Exception ex) {
                Object[] str1 = new Object[0];
                Timber.e(ex, "setNewsNotification", str1);
            }
            int forumVisible = data.communityLive;
            // Store the forum visible setting
            try {
                SharedPreferences preferences = PeriodApp.instance.getSharedPreferences(
                        "news_start_notification", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("forum_visible_key", forumVisible);
                editor.apply();
            } catch (Exception ex) {
                Object[] str1 = new Object[0];
                Timber.e(ex, "setForumVisible", str1);
            }

            boolean shouldShowForum = PeriodUtils.isForumVisible();
            if (shouldShowForum) {
                FrameLayout frameForum = findViewById(R.id.forum_holder);
                frameForum.setVisibility(View.VISIBLE);
                // Set the status for forum badge
                try {
                    Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                    if (f2 instanceof HomeFragment2) {
                        ((HomeFragment2) f2).setForumVisible(null, true);
                        ((HomeFragment2) f2).updateForumBadge(data.newPosts);
                    }
                } catch (Exception ex) {
                    Object[] str1 = new Object[0];
                    Timber.e(ex, "setForumNotification", str1);
                    FirebaseCrashlytics.getInstance().recordException(ex);

                }
            } else {
                // In this branch, the forum_holder view is left unchanged; only page 0 is told to
                // hide the forum.
                try {
                    Fragment f2 = pagerAdapter.getFragment(viewPager, 0);
                    if (f2 instanceof HomeFragment2) {
                        ((HomeFragment2) f2).setForumVisible(null, false);
                    }
                } catch (Exception ex) {
                    Object[] str1 = new Object[0];
                    Timber.e(ex, "setNewsNotification", str1);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }

}
