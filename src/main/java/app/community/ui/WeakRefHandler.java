/*
 * Delivers messages to a target it can reach only while the target is still alive: a poll item
 * callback (kind 0) or the home activity (kind 2). For the home activity, message 101 tears down
 * the ad container's children, the interstitial, both native ad loaders and the banner when
 * billing is active. Message 102 sets up the main list ad again.
 */
package app.community.ui;

import timber.log.Timber;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import app.billing.PeriodUtils;
import ads.NativeAdLoader;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;

import java.lang.ref.WeakReference;

/**
 * Dispatches on kind and holds its target only weakly, so a queued message does not keep the
 * activity or callback alive. The dialog button handler role that R8 merged into this class
 * (library code) is left out.
 */
public final class WeakRefHandler extends Handler {

    /**
     * Set by the constructor: 2 for the home activity, 0 for the poll callback.
     */
    public final int kind;
    public WeakReference<Object> ref;

    public WeakRefHandler(HomeActivity homeActivity) {
        this.kind = 2;
        this.ref = new WeakReference((Object) homeActivity);
    }

    public WeakRefHandler(PollItemCallback pollItemCallback) {
        this.kind = 0;
        this.ref = new WeakReference((Object) pollItemCallback);
    }

    @Override
    public final void handleMessage(Message msg) {
        // kind 0 goes to the poll callback and any other kind goes to HomeActivity.
        switch (kind) {
            case 0:
                // The target can be collected between messages, so each branch checks get() for
                // null and drops the message when the target is gone.
                if (ref.get() != null) {
                    PollItemCallback pollResultListener = ((PollItemCallback) ref.get());
                    int msgId = msg.what;
                    pollResultListener.getClass();
                    break;
                }
                break;
            default:
                if (ref.get() != null) {
                    HomeActivity homeActivity = (HomeActivity) ref.get();
                    homeActivity.getClass();
                    // A null message is ignored, and what values other than 101 and 102 do
                    // nothing.
                    if (msg != null) {
                        switch (msg.what) {
                            case 101:
                                // Ad teardown runs only when billingManager exists and its active
                                // flag is true; otherwise message 101 does nothing.
                                if (!(homeActivity.billingManager == null || !homeActivity.billingManager.active)) {
                                    try {
                                        homeActivity.mainListAdPending = false;
                                        FrameLayout frameLayout = (FrameLayout) homeActivity.findViewById(R.id.adParent);
                                        if (frameLayout != null) {
                                            frameLayout.removeAllViews();
                                        }
                                        if (PeriodUtils.interstitialAd != null) {
                                            PeriodUtils.interstitialAd = null;
                                        }
                                        // Both the main and the secondary native ad loaders are
                                        // destroyed; the banner is then destroyed and cleared so
                                        // that the activity no longer refers to it.
                                        NativeAdLoader.getInstance().destroy();
                                        NativeAdLoader.getSecondaryInstance().destroy();
                                        if (homeActivity.bannerAd != null) {
                                            homeActivity.bannerAd.destroy();
                                            homeActivity.bannerAd = null;
                                            break;
                                        }
                                    } catch (Exception e) {
                                        // Any exception from the teardown is logged and swallowed,
                                        // so the steps after the failing one are skipped for this
                                        // message.
                                        Timber.e(e, "Error in destroyAds", new Object[0]);
                                        break;
                                    }
                                }
                                break;
                            case 102:
                                Timber.d("Pending task - callback - NOTIFY_MAIN_NATIVE_AD_FINISHED", new Object[0]);
                                // Message 102 rebuilds the main list ad through setupMainListAd
                                // and, unlike 101, does not depend on billing.
                                homeActivity.setupMainListAd();
                                break;
                        }
                    }
                    break;
                }
                break;
        }
    }
}
