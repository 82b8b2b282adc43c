package ads;

import android.app.Activity;

/**
 * Stand-in for the ad manager of the ads SDK (not served by any registry): it shows no ads.
 * Pausing and resuming only record the state; nothing is ever shown on resume.
 */
public class AdManager {
    private static AdManager instance;

    /** Set to skip the ad check on the next resume. */
    public static boolean skipNextResume = false;

    public boolean paused = false;

    /** Set once the PIN was entered (or just set up) in this run of the app. */
    public static boolean pinUnlocked = false;

    /** Cleared when the user leaves through the exit dialog. */
    public static boolean adsEnabled = true;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume(Activity activity) {
        tryShow(activity);
    }

    public void onPause() {
        pause();
    }

    public void onResume(Activity activity) {
        tryShow(activity);
    }

    public void onActivityPaused() {
        pause();
    }

    /** Returns true when an ad took over the screen: never, here. */
    public boolean onActivityResumed(Activity activity) {
        return tryShow(activity);
    }

    /** Returns true when an ad was shown: never, here. */
    public boolean tryShow(Activity activity) {
        paused = false;
        skipNextResume = false;
        return false;
    }

    /** Returns true when an ad is due instead of the rating prompt: never, here. */
    public boolean shouldShowRating(Activity activity) {
        return false;
    }

    /** Shows an app-open ad when one is due: never, here. */
    public void show() {
    }

    /** The PIN lock was just turned on: nothing to do without ads. */
    public void onPinEnabled() {
    }

    /** The PIN was entered: nothing to do without ads. */
    public void onPinUnlocked() {
    }

    /** Loads an ad for the screen: none, here. */
    public void load(Activity activity) {
    }

    public void onStart(Activity activity) {
        paused = false;
    }

    public void onStop() {
        pause();
    }

    /** Sends what was recorded so far: nothing, here. */
    public void flush() {
    }

    public void release() {
        paused = false;
    }
}
