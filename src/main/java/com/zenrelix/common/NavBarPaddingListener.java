/*
 * Window-insets listener that sets the held view's right padding to the right inset of the system
 * bars and keeps its other padding. It returns the insets unconsumed, so they still reach other
 * views.
 */
package com.zenrelix.common;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;


final public class NavBarPaddingListener implements OnApplyWindowInsetsListener {

    final public View view;
    final public int mode;

    public NavBarPaddingListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        final View view = this.view;
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop(),
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                view.getPaddingBottom());
        return insets;
    }
}
