package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Stand-in listener for the consent SDK's privacy-options form (the SDK is not served by any
 * registry): closing the form needs no follow-up.
 */
public final class NoOpConsentListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError error) {
    }
}
