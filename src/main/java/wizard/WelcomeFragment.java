/*
 * Builds the wizard's first page: a title, a privacy message handled by
 * PrivacyPolicyClickListener, a consent label with tappable links, and the consent checkbox, whose
 * changes go to an IndexedCheckListener. Only the title lookup is guarded, so the other views must
 * exist in the layout.
 */
package wizard;

import timber.log.Timber;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrelix.period.R;

import app.community.ui.PrivacyPolicyClickListener;

import listeners.IndexedCheckListener;

import base.BaseFragment;

public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.welcome_layout, container, false);

        // A missing title view is logged with Timber instead of stopping page creation.
        try {
            TextView titleView = (TextView) rootView.findViewById(android.R.id.title);
            titleView.setText(R.string.wizard_welcome_label);
        }
        catch (Exception e) {
            Timber.e(e, "onCreateView", new Object[0]);
        }

        TextView ppmessage = (TextView) rootView.findViewById(R.id.ppmessage);
        if (ppmessage != null) {
            ppmessage.setOnClickListener(new PrivacyPolicyClickListener(this));
        }

        TextView consentLabel = (TextView) rootView.findViewById(R.id.consent_ch_label);
        // Html.fromHtml turns the anchors into link spans, and LinkMovementMethod is what makes
        // them respond to taps.
        consentLabel.setText(Html.fromHtml(
                "I agree to <a href='https://www.vendor.example/privacypolicy_period.html'>Privacy Policy</a>" +
                        " and <a href='https://www.vendor.example/terms_of_use.html'>Terms of Use</a>."));
        consentLabel.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox consentCheckBox = (CheckBox) rootView.findViewById(R.id.consent_ch);
        consentCheckBox.setOnCheckedChangeListener(new IndexedCheckListener(1, this));

        return rootView;
    }
}
