/*
 * Recomputes the view's height from the stored base height each time insets arrive, so repeated
 * dispatches never shrink it step by step. For example, a base of 600 px with a 48 px bar inset
 * gives 552 px, and it returns to 600 when the inset drops to 0. The insets are returned
 * unconsumed.
 */
package com.zenrelix.common;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the view's height to a fixed height less the bottom system bar inset. The consent-form role
 * that R8 merged into this class (a consent SDK callback) is left out.
 */
public final class TopInsetListener implements OnApplyWindowInsetsListener {

    public final Object target;
    public final Object view;
    public final int height;

    public final int mode;

    /**
     * The layout params are expected to belong to the given view; both are kept as Object and cast
     * back when insets arrive.
     */
    public TopInsetListener(ViewGroup.MarginLayoutParams layoutParams, int height, View view, int mode) {
        this.mode = mode;
        this.target = layoutParams;
        this.height = height;
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (mode) {
            case 0: {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target;

                View view = (View) this.view;
                int displayCutoutHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                layoutParams.height = this.height - displayCutoutHeight;
                // Reassigning the params makes the view request a new layout; changing the height
                // field alone would not be applied.
                view.setLayoutParams(layoutParams);
                break;
            }

            default: {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target;

                View view = (View) this.view;
                int displayCutoutHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                layoutParams.height = this.height - displayCutoutHeight;
                view.setLayoutParams(layoutParams);
            }
        }

        return insets;
    }
}
