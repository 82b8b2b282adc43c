/*
 * Draws a series of values as a smooth line over grey horizontal gridlines with value labels.
 * setChartData stores the values as ChartPoint objects and picks the bottom of the scale. onDraw
 * finds the largest value, chooses a round gridline step, maps each point's index and value to
 * pixels through toX and toY, and joins the points with cubic curves. When a later call brings the
 * same number of values, only each point's target and start time change, and invalidateTask is
 * posted instead of redrawing at once.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.period.ui.InvalidateTask;

import widget.ChartPoint;

public class LineChartView extends View {
    /**
     * Posted by setChartData when existing points get new targets; any pending copy is removed
     * first, so at most one sits in the queue.
     */
    public final InvalidateTask invalidateTask = new InvalidateTask(19, this);
    /**
     * One entry per value, in setChartData's order; null until the first call, which onDraw treats
     * as nothing to draw.
     */
    public ChartPoint[] points;
    /**
     * The value drawn at the bottom content edge and at the first gridline; setMinvalue only ever
     * sets 30 or 90.
     */
    public int minValue = 30;
    /**
     * Shared by the gridlines, the labels and the curve, so onDraw sets each property it relies on
     * before each use.
     */
    public final Paint paint = new Paint();
    public static final int[] niceSteps = { 1, 2, 5};

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks 30 when the smallest value is under 90 and 90 otherwise, so a minimum of 85 gives 30
     * and one of 95 gives 90.
     */
    private void setMinvalue(float minValue) {
        if (minValue < 90) {
            this.minValue = 30;
        } else {
            this.minValue = 90;
        }
    }

    /**
     * Spreads indexes evenly across the padded width: index 0 lands on the left padding edge and
     * the last index on the right one, so with five points and 400 px of content, index 2 sits 200
     * px in.
     */
    public final float toX(float point) {
        float visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return point / (points.length - 1) * visibleWidth + getPaddingLeft();
    }

    /**
     * Larger values sit higher: minValue maps to the bottom content edge and maxValue to the top
     * padding. With minValue 30, maxValue 130 and 200 px of content, value 80 lands 100 px below
     * the top padding.
     */
    public final float toY(float point, float maxValue) {
        float visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return visibleHeight - ((point - minValue) / (maxValue - minValue)) * visibleHeight + getPaddingTop();
    }

    /**
     * Keeps neighbour indexes inside the array, so the end segments reuse the first or last point
     * as their missing neighbour.
     */
    public final int clampIndex(int index) {
        if (index > points.length - 1) {
            index= points.length - 1;
        }
        if (index < 0){
            index = 0;
        }
        return index;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // This return also keeps points[0] in range below.
        if (points == null || points.length == 0)
            return;

        // Scan points to get maxValue for current range.
        float maxValue = 0;
        if (points.length != 0) {
            maxValue = points[0].value;
            for (int i = 1; i < points.length; i++) {
                if (points[i].value > maxValue) {
                    maxValue = points[i].value;
                }
            }
        }

        int step;
        // Making scale numbers from '{1, 10, 100, 1000, 10000, ...} * niceSteps' sequence.
        final int minHorizontalSteps = 3;
        final int maxHorizontalSteps = 8;
        // Tries steps 1, 2, 5, 10, 20, 50, ... and keeps the first one that splits maxValue into 3
        // to 8 intervals, or step 1 when even that gives fewer than 3. For maxValue 120, steps 1
        // to 10 give too many intervals, and 20 gives ceil(6) = 6.
        search:
        for (long scale = 1; ; scale *= 10)
            for (int i = 0; i < niceSteps.length; i++) {
                long currentStep = scale * niceSteps[i];
                int steps = (int)Math.ceil(maxValue / currentStep);
                if ((steps >= minHorizontalSteps || currentStep == 1) && steps <= maxHorizontalSteps) {
                    step = (int)currentStep;
                    break search;
                }
            }

        // Resets the style, colour and stroke that the previous draw's curve pass left on the
        // shared paint.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(16);
        paint.setStrokeWidth(1);

        // Gridlines start at minValue and stop below maxValue; for minValue 30, maxValue 120 and
        // step 20 they fall at 30, 50, 70, 90 and 110.
        for (int value = minValue; value < maxValue; value += step) {
            int y = (int)toY(value, maxValue);

            // Antialiasing is off for the one-pixel gridline and back on for its label, which sits
            // 2 px above the line.
            paint.setAntiAlias(false);
            canvas.drawLine(0, y, getWidth(), y, paint);

            paint.setAntiAlias(true);

            canvas.drawText(String.valueOf(value), getPaddingLeft(), y - 2, paint);
        }

        Path p = new Path();
        p.moveTo(  toX(0), toY(points[0].value, maxValue) );
        for (int i = 0; i < points.length - 1; i ++) {
            float point1_x= toX( i );
            float point1_y= toY( points[i].value, maxValue );

            float point2_x= toX( i + 1 );
            float point2_y= toY( points[clampIndex(i + 1)].value, maxValue );

            // The first control point leans from point i along the direction from point i-1 to
            // point i+1, scaled by 0.15; at i = 0 the clamp makes point 0 its own previous
            // neighbour.
            float theeDx = point2_x - toX( clampIndex(i - 1));
            float theeDy = point2_y - toY( points[clampIndex(i - 1)].value, maxValue);

            // The second control point backs off from point i+1 along the direction from point i
            // to point i+2, so neighbouring segments share a tangent direction at each joint.
            float fourDx = toX( clampIndex(i + 2) ) - point1_x;
            float fourDy = toY( points[clampIndex(i + 2)].value, maxValue ) - point1_y;

            p.cubicTo(
                    point1_x + (theeDx * 0.15f),  point1_y + (theeDy * 0.15f),
                    point2_x - (fourDx * 0.15f), point2_y - (fourDy * 0.15f),
                    point2_x, point2_y
            );
        }

        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth(4);
        paint.setColor(0xff33b5e5);
        paint.setAntiAlias(true);
        paint.setShadowLayer(4, 2, 2, 0x81000000);
        canvas.drawPath(p, paint);
        // The shadow is cleared because the gridline and label setup at the start of onDraw never
        // resets it.
        paint.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * newpoints must be non-null with no null elements, since each one is unboxed to float; an
     * empty array leaves minGlucose at 1000 and so gives minValue 90.
     */
    public void setChartData(Float[] newpoints){
        long now = AnimationUtils.currentAnimationTimeMillis();
        float minGlucose = 1000;
        // On the first call or a length change, every point is rebuilt with value and target both
        // equal to the new number, and the view redraws at once.
        if (points==null || points.length!=newpoints.length) {
            points = new ChartPoint[newpoints.length];
            int i = 0;
            for (float point : newpoints) {
                points[i] = new ChartPoint();
                points[i].damping = (float) (0.6f * Math.sqrt(70));
                points[i].value = point;
                points[i].startTime = now;
                points[i].target = newpoints[i];
                points[i].startTime = now;
                minGlucose = Math.min(minGlucose, point);
                i++;
            }
            setMinvalue(minGlucose);
            invalidate();
        } else {
            // For the same length, value is left as it was and only target and startTime change.
            int i = 0;
            for (float point : newpoints) {
                points[i].target = point;
                points[i].startTime = now;
                minGlucose = Math.min(minGlucose, point);
                i++;
            }
            setMinvalue(minGlucose);
            removeCallbacks(invalidateTask);
            post(invalidateTask);
        }
    }
}
