/*
 * Draws a filled disc with a ring just inside its edge, both centered in the view, using colors
 * from the current theme. setupPaints builds both paints once at construction, and onDraw only
 * reuses them.
 */
package com.zenrelix.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenrelix.period.R;

import app.billing.PeriodUtils;

public class CircleView extends View {
    public Paint fillPaint;
    public Paint strokePaint;
    public float strokeWidth = 0;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaints();
    }

    public final void setupPaints() {

        // The ring takes the color from the PeriodUtils helper, and the disc fill takes the
        // theme's colorCalendarSelectedLite.
        int background = PeriodUtils.resolveCalendarSelectedColor(getContext());

        Context context = getContext();
        TypedValue colorAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorCalendarSelectedLite, colorAttr, true);
        // With resolveRefs set to true, data holds the final color value when the attribute
        // resolves to a color.
        int foreground = colorAttr.data;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(foreground);

        Resources resources = getResources();

        // Sets both the ring thickness and how far the ring is pulled inside the disc.
        strokeWidth = resources.getDimension(R.dimen.one);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(background);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius comes from the width only, so a non-square view gets a circle sized to its
        // width; for example, width 40 and height 60 give center (20, 30) and radius 20.
        canvas.drawCircle(centerX, centerY, getWidth() / 2, fillPaint);
        // A stroke is centered on its path, so insetting by a full strokeWidth keeps the ring
        // inside the disc; for example, width 40 and stroke 2 give radius 18, covering 17 to 19.
        canvas.drawCircle(centerX, centerY, getWidth() / 2 - strokeWidth, strokePaint);
    }
}
