package com.zenrelix.common;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.b0_2;


/**
 * What the fields hold depends on the constructor. The first stores layout params and a view for
 * inset handling, and the second stores consent objects used by e().
 */
public final class TopInsetListener implements OnApplyWindowInsetsListener, r6.b_2 {

    public final Object target;
    public final Object view;
    public final int height;

    public final int mode;

    public TopInsetListener(ViewGroup.MarginLayoutParams layoutParams, int height, View view, int mode) {
        this.mode = mode;
        this.target = layoutParams;
        this.height = height;
        this.view = view;
    }

    public TopInsetListener(com.google.android.gms.internal.consent_sdk.d_2 consentRequest, j6.i_2 consentInformation, int height) {
        this.mode = 2;
        this.target = consentRequest;
        this.view = consentInformation;
        this.height = height;
    }

    @Override
    public WindowInsetsCompat D(View v, WindowInsetsCompat insets) {
        switch (mode) {
            case 0: {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target;

                View view = (View) this.view;
                int displayCutoutHeight = insets.a.h(519).d;
                // The view gets the fixed height minus this inset value, so height 300 with an
                // inset of 80 gives 220.
                layoutParams.height = this.height - displayCutoutHeight;
                view.setLayoutParams(layoutParams);
                break;
            }

            // This branch casts target and view as layout objects, so it must only run for
            // instances built by the first constructor.
            default: {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target;

                View view = (View) this.view;
                int displayCutoutHeight = insets.a.h(519).d;
                layoutParams.height = this.height - displayCutoutHeight;
                view.setLayoutParams(layoutParams);
            }
        }

        return insets;
    }

    /**
     * Valid only for instances built by the consent constructor; it passes height plus one on.
     */
    @Override
    public Object e() {
        com.google.android.gms.internal.consent_sdk.d_2 consentRequest =
                (com.google.android.gms.internal.consent_sdk.d_2) this.target;

        j6.i_2 consentInformation = (j6.i_2) this.view;
        b0_2 activity = (b0_2) consentRequest.d;
        activity.x(consentInformation, this.height + 1, false);

        return null;
    }
}
