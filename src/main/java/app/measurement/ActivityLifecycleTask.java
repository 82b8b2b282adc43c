/*
 * Runs one activity lifecycle event on the session tracker's worker thread: mode 0 handles a
 * resume and every other mode a pause, each stamped with the event time. A resume logs the time
 * and, when the config allows it, cancels the session timer's delayed runnable and sets both of
 * its timestamps to the resume time. It then removes any pending pause callback, clears the
 * persisted session flag and resetPending, and, if the host is enabled, passes the current
 * wall-clock time and an optional elapsed-realtime value to the link builder. A pause logs the
 * time and posts a PauseRunnable 2000 ms later, storing it as pending so a following resume can
 * remove it.
 */
package app.measurement;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.e6_2;

import java.util.Objects;

import links.ShareLinkBuilder;
import timing.PauseScheduler;

public final class ActivityLifecycleTask implements Runnable {
    public final int mode;
    public final long timestampMs;
    public final SessionTracker owner;

    /**
     * Both mode branches store the same two fields; a null owner throws NullPointerException
     * before either field is assigned.
     */
    public ActivityLifecycleTask(SessionTracker owner, long timestampMs, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.timestampMs = timestampMs;
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
            default:
                this.timestampMs = timestampMs;
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
        }
    }

    @Override
    public final void run() {
        // Only 0 selects the resume path; 1 and any other value fall to the pause path.
        switch (this.mode) {
            case 0:
                SessionTracker tracker = this.owner;
                e6_2 timer = tracker.sessionTimer;
                tracker.checkOnWorkerThread();
                tracker.ensureReady();
                NotificationHost host = (NotificationHost) tracker.host;
                Logger logger = host.logger;
                NotificationHost.checkLogger(logger);
                logger.verbose.f(this.timestampMs, "Activity resumed, time");
                ApiManager config = host.config;
                // With RESUME_SESSION_CHECK on, a reset needs lifecycle tracking or the tracker's
                // own resetPending; with it off, the persisted sessionFlag is consulted instead of
                // resetPending.
                boolean resumeCheck = config.isFlagEnabled(null, ConfigFlags.RESUME_SESSION_CHECK);
                long resumedAt = this.timestampMs;
                if (resumeCheck) {
                    if (config.isLifecycleTrackingEnabled() || tracker.resetPending) {
                        ((SessionTracker) timer.B).checkOnWorkerThread();
                        ((DelayedRunnable) timer.A).cancel();
                        // The delayed runnable is cancelled before y and z are overwritten, and
                        // both get the same resume time.
                        timer.y = resumedAt;
                        timer.z = resumedAt;
                    }
                } else {
                    boolean shouldReset = config.isLifecycleTrackingEnabled();
                    if (!shouldReset) {
                        PersistedState state = host.persistedState;
                        NotificationHost.checkComponent(state);
                        shouldReset = state.sessionFlag.get();
                    }
                    if (shouldReset) {
                        ((SessionTracker) timer.B).checkOnWorkerThread();
                        ((DelayedRunnable) timer.A).cancel();
                        timer.y = resumedAt;
                        timer.z = resumedAt;
                    }
                }
                PauseScheduler pauseScheduler = tracker.pauseScheduler;
                SessionTracker pauseOwner = (SessionTracker) pauseScheduler.tracker;
                pauseOwner.checkOnWorkerThread();
                // A pause followed by a resume within 2000 ms removes its PauseRunnable from the
                // handler before it runs.
                PauseRunnable pending = (PauseRunnable) pauseScheduler.pendingRunnable;
                if (pending != null) {
                    pauseOwner.handler.removeCallbacks(pending);
                }
                PersistedState pausedState = ((NotificationHost) pauseOwner.host).persistedState;
                NotificationHost.checkComponent(pausedState);
                // The flag and resetPending are cleared on every resume, whether or not the timer
                // was reset above.
                pausedState.sessionFlag.set(false);
                pauseOwner.checkOnWorkerThread();
                pauseOwner.resetPending = false;
                ShareLinkBuilder linkBuilder = tracker.linkBuilder;
                SessionTracker linkOwner = (SessionTracker) linkBuilder.tracker;
                linkOwner.checkOnWorkerThread();
                NotificationHost linkHost = (NotificationHost) linkOwner.host;
                if (linkHost.isEnabled()) {
                    // getClass only forces a NullPointerException if the clock is null; the time
                    // itself comes straight from System.
                    linkHost.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    ApiManager linkConfig = linkHost.config;
                    long elapsedRealtime;
                    if (linkConfig.isFlagEnabled(null, ConfigFlags.ELAPSED_REALTIME_TIMING)) {
                        linkHost.clock.getClass();
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    } else {
                        // With ELAPSED_REALTIME_TIMING off, record receives 0 in place of an
                        // elapsed-realtime reading.
                        elapsedRealtime = 0;
                    }
                    linkBuilder.record(currentTimeMillis, elapsedRealtime);
                    return;
                }
                return;
            default:
                SessionTracker pausedTracker = this.owner;
                pausedTracker.checkOnWorkerThread();
                pausedTracker.ensureReady();
                NotificationHost pausedHost = (NotificationHost) pausedTracker.host;
                Logger pausedLogger = pausedHost.logger;
                NotificationHost.checkLogger(pausedLogger);
                pausedLogger.verbose.f(this.timestampMs, "Activity paused, time");
                PauseScheduler scheduler = pausedTracker.pauseScheduler;
                SessionTracker schedulerOwner = (SessionTracker) scheduler.tracker;
                ((NotificationHost) schedulerOwner.host).clock.getClass();
                long pausedAt = System.currentTimeMillis();
                // The runnable captures both the wall-clock time read here and the event's own
                // timestamp.
                PauseRunnable pauseRunnable = new PauseRunnable(scheduler, pausedAt, this.timestampMs);
                scheduler.pendingRunnable = pauseRunnable;
                // Storing the runnable before posting it lets a later resume find and remove it.
                schedulerOwner.handler.postDelayed(pauseRunnable, 2000);
                // On pause only the timer's delayed runnable is cancelled; y and z keep their
                // values.
                if (pausedHost.config.isLifecycleTrackingEnabled()) {
                    ((DelayedRunnable) pausedTracker.sessionTimer.A).cancel();
                    return;
                }
                return;
        }
    }
}
