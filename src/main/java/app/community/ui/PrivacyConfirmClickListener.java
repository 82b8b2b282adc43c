/*
 * Ends the privacy screen as confirmed when the button is clicked.
 */
package app.community.ui;

import android.app.Activity;
import android.view.View;

import com.zenrelix.period.backup.PrivacyActivity;

/**
 * Confirm button of PrivacyActivity (action 5 of ActionClickListener): closes it with RESULT_OK.
 */
public final class PrivacyConfirmClickListener implements View.OnClickListener {
    public final Object target;

    public PrivacyConfirmClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        PrivacyActivity privacyActivity = (PrivacyActivity) target;
        // The result is set before finish so the starting screen receives RESULT_OK when this
        // activity closes.
        privacyActivity.setResult(Activity.RESULT_OK);
        privacyActivity.finish();
    }
}
