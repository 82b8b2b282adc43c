/*
 * A FrameLayout that takes system window insets as padding and paints the top, left and right
 * inset strips in the theme's colorPrimaryDark. fitSystemWindows records the insets, sets the
 * padding (the bottom only when useBottomPadding is set) and schedules a redraw. onDraw then fills
 * the three strips with one ColorDrawable by moving its bounds. The drawable's callback is set
 * only while the view is attached to a window.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import callbacks.InsetsListener;

/**
 * Frame layout that draws colored insets around the content.
 */
public class DrawInsetsFrameLayout extends FrameLayout {

    public final Rect tempRect = new Rect();

    // Drawn behind the top, left and right insets
    public ColorDrawable statusBarBackground;

    public Rect insets;

    public boolean useBottomPadding = false;

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (statusBarBackground == null) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, data holds the final color when the theme attribute is
            // a color.
            context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);

            statusBarBackground = new ColorDrawable(typedValue.data);
        }

        // onDraw is skipped until insets arrive; fitSystemWindows turns drawing back on.
        setWillNotDraw(true);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        // A private copy keeps the painted strips from depending on the caller's rect.
        this.insets = new Rect(insets);

        setWillNotDraw((statusBarBackground == null));
        // Queues a redraw so the strips repaint with the new inset sizes.
        postInvalidate();

        // The bottom inset is applied as padding only when requested
        if (useBottomPadding) {
            setPadding(insets.left, insets.top,
                    insets.right, insets.bottom);
        } else {
            setPadding(insets.left, insets.top,
                    insets.right, 0);
        }

        // Returning true reports the insets as consumed by this layout.
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The callback lets the drawable invalidate this view. It is cleared on detach so the
        // drawable no longer points at the view.
        if (statusBarBackground != null)
            statusBarBackground.setCallback(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (statusBarBackground != null)
            statusBarBackground.setCallback(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // The left and right strips run between the top and bottom insets, and the bottom inset is
        // never painted. For example, insets (0, 63, 0, 126) on a 1080 by 1920 view paint only the
        // top 63 px band.
        if (insets != null && statusBarBackground != null) {
            // Top
            tempRect.set(0, 0, width, insets.top);
            statusBarBackground.setBounds(tempRect);
            statusBarBackground.draw(canvas);

            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            statusBarBackground.setBounds(tempRect);
            statusBarBackground.draw(canvas);

            // Right
            tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            statusBarBackground.setBounds(tempRect);
            statusBarBackground.draw(canvas);
        }
    }

    public void setOnInsetsCallback(InsetsListener onInsetsCallback) {
    }

    /**
     * Only read on the next fitSystemWindows call; the current padding is not changed here.
     */
    public void setUseBottomPadding(boolean onTabletLand) {
        this.useBottomPadding = onTabletLand;
    }
}
