/*
 * A LinearLayout whose measured width and height are capped by limits read from layout attributes;
 * every other measuring rule passes to LinearLayout unchanged.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.period.ui.StyleableIds;

public class MaxLinearLayout extends LinearLayout {
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public MaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of StyleableIds.textAttrs gives the width cap and index 0 the height cap; an
        // absent attribute keeps Integer.MAX_VALUE, which never caps.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.textAttrs);
        maxWidth = a.getDimensionPixelSize(1, Integer.MAX_VALUE);
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjust width as necessary
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size shrinks and the mode stays, so AT_MOST 800 with maxWidth 600 becomes
        // AT_MOST 600; a cap of 0 or less is ignored.
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            int measureMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, measureMode);
        }
        // Adjust height as necessary
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < measuredHeight) {
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
