/*
 * A ViewPager subclass that adds no behaviour; both constructors pass straight through to
 * ViewPager.
 */
package com.zenrelix.community;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image pager of ImageViewActivity (layout image_view_activity).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from a layout file.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
