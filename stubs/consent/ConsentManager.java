package consent;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the user-messaging (ads consent) SDK (not served by any registry): no consent
 * form is ever required, so an update succeeds at once, ads may be requested and no privacy
 * options entry is needed.
 */
public final class ConsentManager {
    private static ConsentManager instance;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** Runs onSuccess at once; onFailure is never run. */
    public void requestConsentInfoUpdate(Activity activity, Runnable onSuccess, Runnable onFailure) {
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }

    /** Would show the privacy options form; there is none, so onDismissed runs at once. */
    public void showPrivacyOptionsForm(Activity activity, Runnable onDismissed) {
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
