/*
 * Holds the setup screen's views, passed in ready-made; it stores them and finds none itself.
 */
package com.zenrelix.period.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.appbar.AppBarLayout;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.zenrelix.period.view.NonSwipeableViewPager;

/**
 * The views of R.layout.setup that SetupActivity and its wizard pages use.
 */
public final class SetupBinding {
    public final LinearLayout rootView;
    public final AppBarLayout appBarLayout;
    public final AppCompatButton doneButton;
    public final AppCompatButton iAgreeButton;
    public final InkPageIndicator indicator;
    public final ImageButton nextButton;
    /**
     * pager and indicator are typed as their own classes, so callers can use their specific
     * methods without a cast.
     */
    public final NonSwipeableViewPager pager;
    public final ImageButton prevButton;
    public final LinearLayout root;

    /**
     * Three pairs share a type: rootView and root, doneButton and iAgreeButton, nextButton and
     * prevButton. A swapped pair still compiles, so argument order must be checked by hand.
     */
    public SetupBinding(LinearLayout rootView, AppBarLayout appBarLayout, AppCompatButton doneButton,
            AppCompatButton iAgreeButton, InkPageIndicator indicator, ImageButton nextButton,
            NonSwipeableViewPager pager, ImageButton prevButton, LinearLayout root) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.doneButton = doneButton;
        this.iAgreeButton = iAgreeButton;
        this.indicator = indicator;
        this.nextButton = nextButton;
        this.pager = pager;
        this.prevButton = prevButton;
        this.root = root;
    }
}
