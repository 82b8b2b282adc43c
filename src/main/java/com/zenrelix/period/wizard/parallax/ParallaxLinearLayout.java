/*
 * A LinearLayout whose children carry a parallax factor in ParallaxLayoutParams. setOffset moves
 * each child sideways in proportion to the layout width, the offset and that factor. The factor
 * comes from the first entry of StyleableIds.checkableAttrs in XML and defaults to 0. Params built
 * in code or converted from other params always get factor 0, so those children stay still.
 */
package com.zenrelix.period.wizard.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import parallax.ParallaxContainer;
import parallax.ParallaxLayoutParams;

import app.period.ui.StyleableIds;

public class ParallaxLinearLayout extends LinearLayout implements ParallaxContainer {
    public ParallaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        ParallaxLayoutParams lp = new ParallaxLayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.factor = 0.0F;
        return lp;
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        ParallaxLayoutParams lp = new ParallaxLayoutParams(getContext(), attrs);
        lp.factor = 0.0F;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.checkableAttrs);
        // An absent attribute leaves the factor at 0, which setOffset treats as not moving.
        lp.factor = ta.getFloat(0, 0.0F);
        ta.recycle();
        return lp;
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Returning false for plain params makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added. That keeps the cast
        // in setOffset valid for children added in code.
        return lp instanceof ParallaxLayoutParams;
    }

    @Override
    public final LayoutParams generateLayoutParams(ViewGroup.LayoutParams src) {
        ParallaxLayoutParams lp = new ParallaxLayoutParams(src);
        // Converted params never keep a factor, even when src is already a ParallaxLayoutParams.
        lp.factor = 0.0F;
        return lp;
    }

    @Override
    public void setOffset(float offset) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ParallaxLayoutParams lp = (ParallaxLayoutParams) child.getLayoutParams();
            if (lp.factor != 0.0F) {
                // Example: width 1000, offset 0.5 and factor 0.3 give translationX of -150, moving
                // the child left. Children with factor 0 keep whatever translation they already
                // had.
                child.setTranslationX(-getWidth() * offset * lp.factor);
            }
        }
    }
}
