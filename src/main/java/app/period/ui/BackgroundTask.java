/*
 * Runs one start-up job picked by the action code: 0 calls MobileAdsHelper.initialize() unless the
 * billing manager reports an active premium state, 1 re-arms the notification, pill and forum
 * alarms, and 2 preloads the exit native ad for the application instance; any other code does
 * nothing. Each job catches every Exception and only logs it at debug level through Timber, so a
 * failure never escapes run().
 */
package app.period.ui;

import timber.log.Timber;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.pill.MiteVikData;

import ads.NativeAdLoader;
import ads.MobileAdsHelper;
import app.billing.BillingManager;
import app.billing.PeriodUtils;
import app.util.AppUtils;

/**
 * Startup task selected by action.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Fixed at construction; values outside 0 to 2 make run() a no-op.
     */
    public final int action;

    public BackgroundTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Initialize ad settings
                try {
                    // Ads are only set up for users without premium
                    final boolean premium = BillingManager.getInstance().active;

                    // Premium users skip the ad start-up.
                    if (!premium) {
                        MobileAdsHelper.initialize();
                    }
                } catch (final Exception e) {
                    Timber.d(e, "Ad Settings", new Object[0]);
                }
                return;
            case 1:
                // Refresh and schedule alarms
                try {
                    // The three calls share one try block, so if an earlier one throws, the later
                    // ones are skipped for this run.
                    PeriodUtils.refreshNotificationAlarms();
                    AppUtils.schedulePillAlarm(new MiteVikData());
                    PeriodUtils.scheduleForumAlarm();
                } catch (final Exception e) {
                    Timber.d(e, "reschedule alarms", new Object[0]);
                }
                return;
            case 2:
                // Load exit banner
                try {
                    NativeAdLoader.getInstance().load(PeriodApp.instance);
                } catch (final Exception e) {
                    Timber.d(e, "Load exit native AD", new Object[0]);
                }
                return;
            default:
                return;
        }
    }
}
