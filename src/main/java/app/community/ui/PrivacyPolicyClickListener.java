/*
 * Opens the privacy policy page through an ACTION_VIEW intent from the welcome fragment's
 * activity.
 */
package app.community.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import timber.log.Timber;

import wizard.WelcomeFragment;

/**
 * Privacy policy link of WelcomeFragment (action 10 of ActionClickListener): opens the policy
 * page in the browser.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final Object target;

    public PrivacyPolicyClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Context ctx1 = ((WelcomeFragment) target).getActivity();
        // getActivity returns null while the fragment is detached; a click then does nothing.
        if (ctx1 != null) {
            try {
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.appvendor.example/privacypolicy_period.html"));
                ctx1.startActivity(browserIntent);
            } catch (Exception e) {
                // If no app can handle the intent, startActivity throws ActivityNotFoundException;
                // it is logged here and the click has no effect.
                Timber.e(e, "Browser open failed", new Object[0]);
            }
        }
    }
}
