/*
 * Draws a grip pattern of small squares, three columns wide and as many rows as fit the height.
 * The pattern is placed horizontally by a gravity attribute and always centered vertically. The
 * constructor reads gravity and color from XML and the ridge size and gap from dimensions.
 * onSizeChanged stores the size that onDraw uses, and onMeasure asks for three ridges plus
 * horizontal padding in width and one ridge in height.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zenrelix.period.R;

public class DragGripView extends View {
    /**
     * The TypedArray reads below use index 0 for gravity and 1 for color, following this order.
     */
    public static final int[] ATTRS = {
            android.R.attr.gravity,
            android.R.attr.color
    };

    public final Paint ridgePaint;
    public final float ridgeSize;
    public final float ridgeGap;

    public int gravity = Gravity.CENTER_HORIZONTAL;

    public int height;
    public int width;

    public DragGripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        gravity = a.getInteger(0, Gravity.CENTER_HORIZONTAL);
        // This color is used when the layout sets no color attribute.
        final int color = a.getColor(1, 0x33333333);
        // Returns the TypedArray to the pool, so it must not be read after this line.
        a.recycle();

        final Resources res = getResources();
        ridgeSize = res.getDimensionPixelSize(R.dimen.drag_grip_ridge_size);
        ridgeGap = res.getDimensionPixelSize(R.dimen.drag_grip_ridge_gap);

        ridgePaint = new Paint();
        ridgePaint.setColor(color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Three ridges and the two gaps between them; for example, size 4 and gap 2 give 12 + 6 -
        // 2 = 16.
        final float totalWidth = ridgeSize * 3 + ridgeGap * 3 - ridgeGap;
        float gripX;
        // Only the horizontal gravity bits are used, since rows are always centered vertically.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                gripX = getPaddingLeft() + ((width - getPaddingLeft() - getPaddingRight()) - totalWidth) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                gripX = (getWidth() - getPaddingRight()) - totalWidth;
                break;
            case Gravity.START:
            case Gravity.LEFT:
            default:
                gripX = getPaddingLeft();
                break;
        }

        final float gripHeight = height - getPaddingTop() - getPaddingBottom();
        // Adding one gap before dividing counts n ridges with only n - 1 gaps between them. For
        // example, height 20, size 4 and gap 2 give 22 / 6 = 3 rows, which use 16 px.
        int rows = (int) ((gripHeight + ridgeGap) / (ridgeSize + ridgeGap));
        // Splits the leftover height evenly; in the example above, (20 - 16) / 2 puts the first
        // row 2 px below the top padding.
        float gripY = getPaddingTop() + ((height - getPaddingTop() - getPaddingBottom()) - ((ridgeSize + ridgeGap) * rows - ridgeGap)) / 2;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 3; j++) {
                // y1 is the left edge of column j and y2 is the top of row i.
                float y1 = gripX + (ridgeSize + ridgeGap) * j;
                float y2 = gripY + i * (ridgeSize + ridgeGap);
                canvas.drawRect(y1, y2, y1 + ridgeSize, y2 + ridgeSize, ridgePaint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the wanted size unless the spec is EXACTLY or an AT_MOST limit
        // smaller than it. The wanted height is one ridge with no padding.
        setMeasuredDimension(
                resolveSize((int) (ridgeSize * 3 + ridgeGap * 3 - ridgeGap) + getPaddingLeft() +
                        getPaddingRight(), widthMeasureSpec),
                resolveSize((int) ridgeSize, heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stored for onDraw, which reads these instead of querying the view each time.
        height = h;
        width = w;
    }
}
