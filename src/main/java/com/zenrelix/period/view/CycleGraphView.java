/*
 * Draws a one-row cycle bar: a rounded track of columnCount day columns, a red block for the
 * period, a fertile-window block, a taller marker column, thin separators between days, and a pin
 * above showing the current day number. onSizeChanged sets the grid origin and the pin top, then
 * resets columnWidth and pointerCenterX. The next onDraw derives columnWidth from the width and,
 * finding pointerCenterX at zero, starts an overshoot animation that slides the pin from the first
 * column to the current day, invalidating on each frame. The public layout fields are read on
 * every draw.
 */
package com.zenrelix.period.view;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;



import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.zenrelix.period.R;

import app.billing.PeriodUtils;

public class CycleGraphView extends View {
    public final RectF periodRect = new RectF();
    public final RectF ovulationRect = new RectF();
    public final RectF fertileRect = new RectF();
    public final RectF backgroundRect = new RectF();
    public final Rect textBounds = new Rect();

    /**
     * Tinted with SRC_IN in the constructor, so the pin shape is filled entirely with the pin
     * color.
     */
    public final VectorDrawableCompat pointerDrawable;
    /**
     * Serves as the unit for stroke widths and small vertical offsets below.
     */
    public float density;
    /**
     * Added twice to the left edge, both in gridLeft and in the pin positions, so the pin lines up
     * with the columns.
     */
    public int gridOffset;
    public int leftInset;


    public final Paint whitePaint;
    public final Paint cycleFillPaint;
    public final Paint gridPaint;
    public final Paint gridLinePaint;
    public final Paint whiteStrokePaint;
    public final Paint periodLinePaint;
    public final Paint ovulationLinePaint;
    public final Paint borderPaint;
    public final Paint dayStrokePaint;
    public final Paint periodPaint;
    public final Paint fertilePaint;
    public final Paint ovulationFillPaint;
    public final Paint textPaint;

    public int rowHeight;
    public int cornerRadius;

    public int backgroundRadius;
    public int pinRadius;
    public int labelTextSize;
    public int pinPadding;
    public int pinOffset;



    public float gridTop;
    public int gridLeft;

    public Rect bounds = new Rect(0, 0, 0, 0);

    public int columnCount = 28;
    public int periodDays = 4;
    /**
     * One-based: column index markerIndex - 1 is drawn as the tall marker, which is the 15th
     * column with the default of 15.
     */
    public int markerIndex = 14 + 1;
    /**
     * One-based; getTargetPosition clamps values above columnCount to the last column.
     */
    public int currentDay = 1;
    /**
     * The fertile window spans ovulationOffset + 1 + fertileDays columns, starting at index
     * markerIndex - ovulationOffset - 1. The defaults give 7 columns, indexes 9 to 15, around the
     * marker at 14.
     */
    public int ovulationOffset = 5;
    public int fertileDays = 1;

    /**
     * A negative value means not yet computed; onDraw fills it in and onSizeChanged resets it.
     */
    public int columnWidth = -1;

    public int pointerY = 0;
    /**
     * Zero means the pin has not been placed since the last size change, and that is what starts
     * the slide animation in onDraw.
     */
    public int pointerCenterX = 0;

    /**
     * Read only when the animation is built; it picks a start delay of 0 ms instead of 200 ms.
     */
    public boolean instant = false;

    public CycleGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Path();
        new Path();
        new Path();

        Resources resources = getContext().getResources();

        density = PeriodUtils.dpToPx(resources, 1);
        gridOffset = (int) density;

        // Each dp size is converted to pixels and truncated to an int; for example, 16 dp at
        // density 2.0 gives 32 px.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());

        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());

        backgroundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());

        leftInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
        pinRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, resources.getDisplayMetrics());
        pinPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
        pinOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());

        cycleFillPaint = new Paint();
        cycleFillPaint.setAntiAlias(true);
        cycleFillPaint.setDither(true);
        cycleFillPaint.setColor(resources.getColor(R.color.amber_50));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(resources.getColor(R.color.grey_500));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        // The Paint copy constructor carries over anti-alias and dither, and the lines below
        // override the style and color. A width of 1 gives a one-pixel outline at any density.
        gridLinePaint = new Paint(gridPaint);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(1);
        gridLinePaint.setColor(Color.BLACK);

        whiteStrokePaint = new Paint(gridPaint);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(density);
        whiteStrokePaint.setColor(Color.WHITE);

        periodLinePaint = new Paint(whitePaint);
        periodLinePaint.setColor(resources.getColor(R.color.amber_50));
        periodLinePaint.setStyle(Paint.Style.STROKE);
        periodLinePaint.setStrokeWidth(density);

        dayStrokePaint = new Paint(whitePaint);
        dayStrokePaint.setColor(resources.getColor(R.color.grey_600));

        borderPaint = new Paint(dayStrokePaint);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);

        ovulationLinePaint = new Paint(whitePaint);
        ovulationLinePaint.setStyle(Paint.Style.STROKE);
        // Separators inside the fertile window are 1.7 times thicker and white, with a grey
        // borderPaint line drawn over them.
        ovulationLinePaint.setStrokeWidth(density * 1.7f);

        periodPaint = new Paint();
        periodPaint.setAntiAlias(true);
        periodPaint.setDither(true);
        periodPaint.setColor(getResources().getColor(R.color.red_600));

        fertilePaint = new Paint();
        fertilePaint.setAntiAlias(true);
        fertilePaint.setDither(true);
        fertilePaint.setColor(getResources().getColor(R.color.amber_200));

        ovulationFillPaint = new Paint();
        ovulationFillPaint.setAntiAlias(true);
        ovulationFillPaint.setDither(true);
        ovulationFillPaint.setColor(getResources().getColor(R.color.amber_800));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(Color.WHITE);

        pointerDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_pointer_pin, null);
        pointerDrawable.setColorFilter(resources.getColor(R.color.pin_green), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Computes the x of the pin center for currentDay. It starts from the same origin as gridLeft,
     * adds half a column, and then adds currentDay - 1 whole columns. For example, gridLeft 30,
     * column width 10 and day 5 give 30 + 5 + 40 = 75. A day of 40 with 28 columns is clamped to
     * 30 + 5 + 270 = 305.
     */
    private int getTargetPosition() {
        int targetX = bounds.left + getPaddingLeft() + leftInset + gridOffset * 2 + columnWidth / 2;
        if (currentDay > columnCount) {
            targetX = targetX + (columnCount - 1) * columnWidth;
        } else {
            targetX = targetX + (currentDay - 1) * columnWidth;
        }
        return targetX;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calculate bar width
        if (columnWidth < 0) {
            // Integer division floors, so leftover pixels stay at the right. For example, width
            // 1080 with no padding and a leftInset of 39 gives 1002 / 28 = 35. A columnCount of 0
            // falls back to 28 to avoid dividing by zero.
            columnWidth = (bounds.width() - getPaddingLeft() - getPaddingRight() - 2 * leftInset) / (columnCount != 0 ? columnCount : 28);
        }

        // Draw shadow background
        float barLeft = gridLeft - density;
        // Grows the track by density on every side, so a white rim shows around the colored fill
        // drawn next.
        float barTop = gridTop - density;
        float barRight = gridLeft + columnWidth * columnCount + density;
        float barBottom = gridTop + rowHeight + density;
        backgroundRect.set(barLeft, barTop, barRight, barBottom);
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, whitePaint);

        // Draw background
        barLeft = gridLeft;
        barTop = gridTop;
        barRight = gridLeft + columnWidth * columnCount;
        barBottom = gridTop + rowHeight;
        backgroundRect.set(barLeft, barTop, barRight, barBottom);
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, cycleFillPaint);

        // Draw period
        int periodWidth = periodDays * columnWidth;
        int periodLeft = gridLeft;
        float periodTop = gridTop;
        int periodRight = periodLeft + periodWidth;
        float periodBottom = periodTop + rowHeight;
        periodRect.set(periodLeft, periodTop, periodRight, periodBottom);
        canvas.drawRoundRect(periodRect, cornerRadius, cornerRadius, periodPaint);
        canvas.drawRoundRect(periodRect, cornerRadius, cornerRadius, whiteStrokePaint);

        // Draw ovulation period
        int ovulationWidth = ovulationOffset + 1 + fertileDays;
        int ovulationLeft = gridLeft + (markerIndex - ovulationOffset - 1) * columnWidth;
        float ovulationTop = gridTop;
        int ovulationRight = ovulationLeft + ovulationWidth * columnWidth;
        float ovulationBottom = ovulationTop + rowHeight;
        ovulationRect.set(ovulationLeft, ovulationTop, ovulationRight, ovulationBottom);
        canvas.drawRoundRect(ovulationRect, cornerRadius, cornerRadius, fertilePaint);
        canvas.drawRoundRect(ovulationRect, cornerRadius, cornerRadius, whiteStrokePaint);

        // Draw container
        barLeft = gridLeft - density;
        barTop = gridTop - density;
        barRight = gridLeft + columnWidth * columnCount + density;
        barBottom = gridTop + rowHeight + density;
        backgroundRect.set(barLeft, barTop, barRight, barBottom);
        canvas.drawRoundRect(backgroundRect, backgroundRadius, backgroundRadius, gridLinePaint);

        // Draw fertile day
        int fertileLeftMarkerIndex = markerIndex - 1;
        int factoredFertileLeft = gridLeft + (fertileLeftMarkerIndex) * columnWidth;
        int fertileLeft = factoredFertileLeft;
        float fertileTop = gridTop;
        float mOffset = 4 * density;
        int fertileRight = (int) (fertileLeft + columnWidth);
        float fertileBottom = fertileTop + rowHeight;
        fertileRect.set(fertileLeft, fertileTop - mOffset, fertileRight, fertileBottom + mOffset);
        canvas.drawRoundRect(fertileRect, backgroundRadius, backgroundRadius, ovulationFillPaint);
        canvas.drawRoundRect(fertileRect, backgroundRadius, backgroundRadius, whiteStrokePaint);

        //Draw strokes
        int targetX = gridLeft;
        for (int i = 0; i < columnCount; i++) {
            if (i < periodDays - 1) {
                canvas.drawLine(targetX + columnWidth, gridTop + 6 * density, targetX + columnWidth, gridTop + rowHeight - 6 * density, periodLinePaint);
            } else if (i >= periodDays && i < markerIndex - ovulationOffset - 2) {
                canvas.drawLine(targetX + columnWidth, gridTop + 6 * density, targetX + columnWidth, gridTop + rowHeight - 6 * density, borderPaint);
            } else if (i > markerIndex - ovulationOffset - 2 && i < markerIndex - 2) {
                canvas.drawLine(targetX + columnWidth, gridTop + 6 * density, targetX + columnWidth, gridTop + rowHeight - 6 * density, ovulationLinePaint);
                canvas.drawLine(targetX + columnWidth, gridTop + 6 * density, targetX + columnWidth, gridTop + rowHeight - 6 * density, borderPaint);
            } else if (i >= markerIndex + fertileDays && i < columnCount - 1) {
                canvas.drawLine(targetX + columnWidth, gridTop + 6 * density, targetX + columnWidth, gridTop + rowHeight - 6 * density, borderPaint);
            }

            targetX += columnWidth;
        }

        // Runs once after each size change. The first-column center is assigned, and the animation
        // starts only if that center is nonzero.
        if (pointerCenterX == 0) {
            pointerCenterX = gridLeft + columnWidth / 2;
            if (pointerCenterX != 0) {
                // Animate the pointer from the first day to the current day
                int startPosition = bounds.left + getPaddingLeft() + leftInset + gridOffset * 2 + columnWidth / 2;
                int targetPosition = getTargetPosition();
                // The property name only labels the values. The update listener below writes them
                // into pointerCenterX, because the animator has no target object.
                PropertyValuesHolder animator = PropertyValuesHolder.ofInt("pointerCenterX", startPosition, targetPosition);
                ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(animator);
                va.setDuration(600);
                if (instant) {
                    va.setStartDelay(0);
                } else {
                    va.setStartDelay(200);
                }
                // The pin passes the target day slightly and then settles back onto it over the
                // 600 ms.
                va.setInterpolator(new OvershootInterpolator());
                // Each animation step moves the pin to the animated x and redraws.
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        pointerCenterX = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                va.start();
            }
        }




        // The pin is 2 * pinRadius wide and 2 * pinRadius + pinPadding tall, hanging down from
        // pointerY and centered on pointerCenterX.
        pointerDrawable.setBounds(pointerCenterX - pinRadius, pointerY, pointerCenterX + pinRadius, pointerY + pinRadius * 2 + pinPadding);
        pointerDrawable.draw(canvas);



        // With center alignment, the number is centered on the pin x. The baseline sits half the
        // text height below the pin's circle center, so the digits look vertically centered there;
        // for example, pinRadius 32 and text height 20 give a baseline of pointerY + 42.
        textPaint.getTextBounds(String.valueOf(currentDay), 0, String.valueOf(currentDay).length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;
        int textOffset = textHeight / 2;
        canvas.drawText(String.valueOf(currentDay), pointerCenterX, pointerY + pinRadius + textOffset, textPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as given. Height is fixed and ignores the height spec: 69
        // dp holds the 32 dp pin, the 16 dp of gaps, the 16 dp row and the marker's 4 dp overhang,
        // plus padding and 1 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(PeriodUtils.dpToPx(getContext().getResources(), 69)) + getPaddingTop() + 1 +
                getPaddingBottom();


        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Pin and grid positions depend on these bounds, so they are recomputed here rather than
        // in onDraw.
        this.bounds = new Rect(0, 0, width, height);
        // Forces onDraw to recompute column width and pin position for the new size.
        this.columnWidth = -1;
        this.pointerCenterX = 0;

        this.pointerY = bounds.top + getPaddingTop();
        // The grid starts below the pin height and pinOffset plus 10 density units of gap,
        // matching the space reserved in onMeasure.
        gridTop = bounds.top + getPaddingTop() + pinRadius * 2 + pinOffset + density * 6 + density * 4;
        gridLeft = bounds.left + getPaddingLeft() + leftInset + gridOffset * 2;
    }

    /**
     * Only takes effect if set before the next animation starts, which happens on the first draw
     * after a size change.
     */
    public void setInstant(boolean done) {
        instant = done;
    }
}
