package com.zenrelix.common;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the helper's app bar by the top system bar inset, so its content sits below the status bar
 * when the window draws edge to edge. Left and right padding are set to 0 and the bottom padding
 * is kept.
 */
public final class AppBarInsetListener implements OnApplyWindowInsetsListener {
    public final SystemBarHelper helper;

    public AppBarInsetListener(SystemBarHelper helper) {
        this.helper = helper;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        helper.appBarLayout.setPadding(0, bars.top, 0, helper.appBarLayout.getPaddingBottom());
        helper.appBarLayout.measure(0, 0);
        return insets;
    }
}
