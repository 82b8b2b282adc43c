package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform consent SDK (not served by any registry). There is no
 * consent form here, so a request to show the privacy options ends at once with no error.
 */
public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (listener != null) {
            listener.onConsentFormDismissed(null);
        }
    }
}
