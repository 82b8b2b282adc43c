/*
 * Draws a wizard step indicator as a row of equal rectangles, one per page, each colored by
 * whether it comes before, at or after the current page. The gravity attribute sets horizontal and
 * vertical placement, and FILL_HORIZONTAL stretches the tabs across the padded width. onMeasure
 * asks for exactly the natural row plus padding. setCurrentPage and setPageCount only store the
 * value and invalidate, so onDraw reads the new state on the next frame.
 */
package com.zenrelix.period.wizard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zenrelix.period.R;

import app.billing.PeriodUtils;

import androidx.viewpager.widget.ViewPager;

public class StepPagerStrip extends View {
    /**
     * android:gravity is the only attribute read from XML; the sizes and colors come from app
     * resources.
     */
    public static final int[] GRAVITY_ATTRS = new int[]{android.R.attr.gravity};

    public final RectF mTabRect;

    public final float mTabWidth;
    public final float mTabHeight;
    public final float mTabSpacing;

    public final Paint mPreviousTabPaint;
    public final Paint mTabPaint;
    public final Paint mSelectedLastTabPaint;
    public final Paint mNextTabPaint;

    public int mCurrentPage;
    public int mPageCount;

    /**
     * This default is replaced in the constructor by the attribute value, or by the same value
     * when the attribute is absent.
     */
    public int mGravity = Gravity.LEFT | Gravity.TOP;

    public StepPagerStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepPagerStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray ta = context.obtainStyledAttributes(attrs, GRAVITY_ATTRS);
        mGravity = ta.getInteger(0, Gravity.LEFT | Gravity.TOP);
        ta.recycle();

        final Resources res = getResources();

        mTabRect = new RectF();

        mTabWidth = res.getDimensionPixelSize(R.dimen.step_pager_tab_width);
        mTabHeight = res.getDimensionPixelSize(R.dimen.step_pager_tab_height);
        mTabSpacing = res.getDimensionPixelSize(R.dimen.step_pager_tab_spacing);

        mPreviousTabPaint = new Paint();
        mPreviousTabPaint.setColor(
                res.getColor(R.color.step_pager_previous_tab_color));

        mTabPaint = new Paint();
        // Only the current, non-final tab uses the theme accent color; the other three paints use
        // fixed resource colors.
        mTabPaint.setColor(PeriodUtils.resolveAccentColor(context));

        mSelectedLastTabPaint = new Paint();
        mSelectedLastTabPaint.setColor(
                res.getColor(R.color.step_pager_selected_last_tab_color));

        mNextTabPaint = new Paint();
        mNextTabPaint.setColor(res.getColor(R.color.step_pager_next_tab_color));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int pageCount = mPageCount;
        // Returning early also keeps the fill-mode width calculation from dividing by zero.
        if (pageCount == 0) {
            return;
        }

        float left = 0f;

        float tabWidth = mTabWidth;
        float tabSpacing = mTabSpacing;
        // There is no spacing after the last tab, hence the subtraction. Example: 4 tabs of width
        // 20 with spacing 4 give 4 × 24 − 4 = 92.
        float totalWidth = pageCount * (tabWidth + tabSpacing) - tabSpacing;

        final int gravityMask = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        boolean expandTabs = false;

        switch (gravityMask) {
            case Gravity.CENTER_HORIZONTAL:
                // Centering ignores padding, while right alignment subtracts only the right
                // padding.
                left = (getWidth() - totalWidth) / 2f;
                break;
            case Gravity.RIGHT:
                left = getWidth() - getPaddingRight() - totalWidth;
                break;
            case Gravity.FILL_HORIZONTAL:
                left = getPaddingLeft();
                expandTabs = true;
                break;
            default:
                left = getPaddingLeft();
                break;
        }

        final int gravityVMask = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        final float tabHeight = mTabHeight;
        switch (gravityVMask) {
            case Gravity.BOTTOM:
                mTabRect.top = getHeight() - getPaddingBottom() - tabHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                // The int cast applies before the division, so the result is whole pixels.
                // Example: height 25 and tab height 8 give 17 / 2 = 8.
                mTabRect.top = (int) (getHeight() - tabHeight) / 2;
                break;
            default:
                mTabRect.top = getPaddingTop();
                break;
        }
        mTabRect.bottom = mTabRect.top + tabHeight;

        if (expandTabs) {
            // Example: width 200, paddings 10 and 10, 4 pages and spacing 4 give (200 − 20 − 12) /
            // 4 = 42 per tab.
            tabWidth = (getWidth() - getPaddingRight() - getPaddingLeft()
                            - (pageCount - 1) * tabSpacing) / (float) pageCount;
        }

        for (int i = 0; i < mPageCount; ++i) {
            mTabRect.left = left + (tabWidth + tabSpacing) * i;
            mTabRect.right = mTabRect.left + tabWidth;
            final Paint paint;
            // Tabs before the current page use the previous paint and tabs after it use the next
            // paint. The current tab uses the selected-last paint only when it is the final page,
            // so with 5 pages and current 4, tab 4 gets that paint.
            if (i < mCurrentPage) {
                paint = mPreviousTabPaint;
            } else if (i > mCurrentPage) {
                paint = mNextTabPaint;
            } else if (i == mPageCount - 1) {
                paint = mSelectedLastTabPaint;
            } else {
                paint = mTabPaint;
            }
            canvas.drawRect(mTabRect, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the same unexpanded width that onDraw computes, plus horizontal padding, and
        // resolveSize lets the parent's measure spec override it.
        int width = (int) ((mTabWidth + mTabSpacing) * mPageCount - mTabSpacing)
                + getPaddingLeft();
        width = resolveSize(width + getPaddingRight(), widthMeasureSpec);

        int height = (int) mTabHeight + getPaddingTop();
        height = resolveSize(height + getPaddingBottom(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Nothing is cached from the size; onDraw reads getWidth and getHeight directly on every
        // draw.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Sets the current page and redraws the control.
     */
    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;

        invalidate();
    }

    /**
     * Sets the page count and redraws the control.
     */
    public void setPageCount(int count) {
        // Only invalidate is called, not requestLayout, so the measured width from onMeasure is
        // not recomputed for the new count.
        mPageCount = count;

        invalidate();
    }

    public void setOnPageSelectedListener(ViewPager.OnPageChangeListener listener) {
    }
}
