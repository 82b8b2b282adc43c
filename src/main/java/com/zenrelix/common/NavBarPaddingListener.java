package com.zenrelix.common;

import android.view.View;

import v0.a2_2;

final public class NavBarPaddingListener implements v0.r_2 {

    final public View view;
    final public int mode;

    public NavBarPaddingListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Only the right padding changes, taken from the insets, and the other three sides keep their
     * values. The same insets object is returned.
     */
    @Override
    public final a2_2 D(View v, a2_2 insets) {
        final View view = this.view;
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop(),
                insets.a.h(519).c,
                view.getPaddingBottom());
        return insets;
    }
}
