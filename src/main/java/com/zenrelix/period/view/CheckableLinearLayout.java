/*
 * Keeps a checked flag on a LinearLayout and adds it to the drawable state, so state-list
 * drawables can show a checked look. A click flips the flag before normal click handling runs.
 * Each change to the flag calls refreshDrawableState, which makes the framework call
 * onCreateDrawableState again and merge the checked state back in.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout that keeps its own checked state and exposes it to its
 * drawables as {@link android.R.attr#state_checked}.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * Single-entry state set that is merged into the drawable state while checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public boolean checked = false;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Triggers onCreateDrawableState, so backgrounds redraw with or without state_checked.
        refreshDrawableState();
    }

    @Override
    public final void toggle() {
        checked = !checked;
        refreshDrawableState();
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for mergeDrawableStates to write state_checked
        // into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
