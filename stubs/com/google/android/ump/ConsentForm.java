package com.google.android.ump;

/**
 * Part of the stand-in for the User Messaging Platform consent SDK (not served by any registry):
 * the callback told when a consent form has closed.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** error is null when the form closed normally. */
        void onConsentFormDismissed(FormError error);
    }
}
