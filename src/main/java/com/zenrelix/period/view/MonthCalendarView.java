/*
 * Draws one month as a grid of seven columns by six rows of round day cells, marking period,
 * fertile, note and today states. From optional daily records it also draws intercourse hearts,
 * headache and note dots, a "p" mark or a temperature badge. computeLayout derives the month
 * length and the offset of day 1, and buildCells must follow it to turn the periodDays,
 * fertileDays and noteDays maps into DayCell objects, since onDraw reads only those cells.
 * onMeasure fixes cellSize and onSizeChanged the grid edges, which onDraw and onTouchEvent use to
 * map between day numbers and pixels. Once setTapListener installs a gesture detector, touches
 * track a pressed day for highlighting and single taps report that day to the listener.
 */
package com.zenrelix.period.view;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;


import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import java.util.Calendar;
import java.util.GregorianCalendar;

import androidx.core.graphics.ColorUtils;

import app.billing.PeriodUtils;
import app.billing.CycleCalendar;

import listeners.DayTapListener;

import widget.DayCell;

public class MonthCalendarView extends View {
    /**
     * While this is null, onTouchEvent falls through to View's handling and no press is tracked.
     */
    public GestureDetector tapHelper = null;
    public int year;
    public int month;
    public int daysInMonth;
    public int firstDayOfWeek;
    /**
     * Blank cells before day 1 in the first row, from 0 to 6, set by computeLayout.
     */
    public int firstDayOffset;
    /**
     * Side of one square cell in pixels, set by onMeasure; cells are spaced cellSize + 1 apart to
     * leave room for a one-pixel line.
     */
    public int cellSize;
    public int ringInset = 0;
    public int strokeWidth = 3;
    public boolean showTemperature = false;
    public boolean yearView = false;
    public int accentColor = 0xffffff00;

    /**
     * periodDays, fertileDays and noteDays are keyed by day of month, and a day is marked when its
     * value is above zero; missing keys read 0. Only buildCells reads them, so changes show only
     * after it runs again.
     */
    public final SparseIntArray periodDays = new SparseIntArray(4);
    public final SparseIntArray fertileDays = new SparseIntArray(1);
    public final SparseIntArray noteDays  = new SparseIntArray(7);

    /**
     * Maps day of month 1..daysInMonth to its DayCell; it is cleared and refilled by buildCells.
     */
    public final SparseArray dayCells = new SparseArray(42);

    /**
     * Optional map from day of month to DayRecord that feeds the icons, dots and temperature
     * badge; when it is null, none of them are drawn.
     */
    public SparseArray dailyRecords = null;
    public Rect bounds = new Rect(0, 0, 0, 0);
    public int gridRight;
    public int gridLeft;
    public int gridTop;
    public int gridBottom;

    public final Paint gridLinePaint;
    public final Paint temperaturePaint;
    public final Paint temperatureTextPaint;
    public final Paint todayPaint;
    public final Paint emptyRingPaint;
    public final Paint noteDotPaint;
    public final Paint fertilePaint;
    public final Paint periodRingPaint;
    public final Paint periodPaint;
    public final Paint ovulationPaint;
    public final Paint periodMarkPaint;
    public final Paint selectedPaint;
    public final Paint flowDotPaint;
    public final Paint labelPaint;
    public final Paint todayRingPaint;
    public final Paint dayTextPaint;

    public final Rect textBounds = new Rect();
    public int textPadding = 0;

    public float textFactor = 0.5f;

    /**
     * touchedDay keeps the day from the last ACTION_DOWN for the tap callback; pressedDay holds
     * the same day only while the finger is down, and -1 means none.
     */
    public int touchedDay = -1;
    public int pressedDay = -1;

    public DayTapListener tapListener = null;

    public boolean showBorders = false;
    public final VectorDrawableCompat heartIcon;
    public final VectorDrawableCompat heartOutlineIcon;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();

        accentColor = PeriodUtils.resolveCalendarSelectedColor(getContext());
        dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setColor(0xff000000);
        dayTextPaint.setTextSize(12f);
        dayTextPaint.setSubpixelText(true);
        dayTextPaint.setTextAlign(Paint.Align.CENTER);

        periodMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        periodMarkPaint.setAntiAlias(true);
        periodMarkPaint.setColor(res.getColor(R.color.holo_red_light));
        periodMarkPaint.setSubpixelText(true);
        periodMarkPaint.setTextAlign(Paint.Align.RIGHT);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xff778088);

        gridLinePaint = new Paint();
        gridLinePaint.setColor(0xffbababa);
        periodPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        periodPaint.setAntiAlias(true);
        periodPaint.setColor(accentColor);

        periodRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        periodRingPaint.setAntiAlias(true);
        periodRingPaint.setColor(accentColor);
        periodRingPaint.setStyle(Paint.Style.STROKE);

        // The month view shrinks its circles by this 2 dp inset.
        ringInset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
        strokeWidth = res.getDimensionPixelSize(R.dimen.month_calendar_stroke_width);

        periodRingPaint.setStrokeWidth(strokeWidth);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAntiAlias(true);
        Context context2 = getContext();
        TypedValue typedValue = new TypedValue();
        // Fill for period days counted as passed, taken from the theme attribute
        // colorCalendarSelectedLite.
        context2.getTheme().resolveAttribute(R.attr.colorCalendarSelectedLite, typedValue, true);
        selectedPaint.setColor(typedValue.data);
        ovulationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovulationPaint.setAntiAlias(true);
        ovulationPaint.setColor(res.getColor(R.color.calendar_ovulation_color));

        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setAntiAlias(true);
        // Press highlight at alpha 153 of 255, so the day beneath still shows through.
        todayPaint.setColor(ColorUtils.setAlphaComponent(res.getColor(R.color.blue_800), 153));

        fertilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fertilePaint.setAntiAlias(true);
        fertilePaint.setColor(res.getColor(R.color.holo_orange_light));
        fertilePaint.setStyle(Paint.Style.STROKE);
        fertilePaint.setStrokeWidth(strokeWidth);

        emptyRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyRingPaint.setAntiAlias(true);
        emptyRingPaint.setColor(res.getColor(R.color.grey_400));
        emptyRingPaint.setStyle(Paint.Style.STROKE);
        emptyRingPaint.setStrokeWidth(1);

        temperaturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        temperaturePaint.setAntiAlias(true);
        temperaturePaint.setColor(res.getColor(R.color.blue_grey_400));
        textPadding = res.getDimensionPixelOffset(R.dimen.day_txt_padding);

        // Starts on the current month; computeLayout must set daysInMonth and firstDayOffset
        // before buildCells loops over the days.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        computeLayout();

        flowDotPaint = new Paint();
        flowDotPaint.setAntiAlias(true);
        flowDotPaint.setColor(res.getColor(R.color.holo_red_light));

        temperatureTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        temperatureTextPaint.setAntiAlias(true);
        temperatureTextPaint.setColor(0xffffffff);
        temperatureTextPaint.setSubpixelText(true);
        temperatureTextPaint.setTextAlign(Paint.Align.RIGHT);

        noteDotPaint = new Paint();
        noteDotPaint.setAntiAlias(true);
        noteDotPaint.setColor(res.getColor(R.color.holo_orange_light));

        todayRingPaint = new Paint();
        todayRingPaint.setAntiAlias(true);
        todayRingPaint.setColor(res.getColor(R.color.blackColorPrimary));
        todayRingPaint.setStyle(Paint.Style.STROKE);
        todayRingPaint.setStrokeWidth(strokeWidth);

        heartIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_heart24, null);
        heartIcon.setColorFilter(res.getColor(R.color.holo_red_light), PorterDuff.Mode.SRC_IN);

        heartOutlineIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_heart_border_black_24px, null);
        heartOutlineIcon.setColorFilter(res.getColor(R.color.facebook_red), PorterDuff.Mode.SRC_IN);

        buildCells();
    }

    /**
     * Builds one DayCell per day, moving curr forward one day on each pass.
     */
    public final void buildCells() {
        dayCells.clear();
        Calendar curr = new GregorianCalendar(year, month, 1);
        PeriodUtils.toHtmlCompatCalendar(curr);
        Calendar today = Calendar.getInstance();
        PeriodUtils.toHtmlCompatCalendar(today);
        CycleCalendar cycleCalendar = CycleCalendar.getInstance(getContext());
        for (int i = 1; i <= daysInMonth; i++) {
            // Calendar.compareTo returns -1, 0 or 1 from the two instants, so -1 means curr lies
            // after today, and 0 needs both calendars at the same instant after
            // toHtmlCompatCalendar.
            int compareToday = today.compareTo(curr);
            int compareToStart = curr.compareTo(cycleCalendar.periodStartCalendar());

            // A day counts as passed when it falls after today or after the period start calendar.
            boolean isPassed = compareToday == -1 || compareToStart == 1;
            boolean isToday = compareToday == 0;
            int diff = 0;
            boolean isPeriodDay = periodDays != null && periodDays.get(i) > diff;
            boolean isFertileDay = fertileDays != null && fertileDays.get(i) > diff;
            DayCell dayCell = new DayCell();
            dayCell.label = "";
            dayCell.noteDay = false;
            dayCell.day = i;
            dayCell.periodDay = isPeriodDay;
            dayCell.today = isToday;
            dayCell.passed = isPassed;
            dayCell.fertileDay = isFertileDay;

            dayCell.label = String.format("%d", Integer.valueOf(i));
            if (noteDays != null && noteDays.get(i) > 0)
                dayCell.noteDay = true;

            dayCells.put(i, dayCell);
            curr.add(Calendar.DATE, 1);
        }
    }

    /**
     * Recomputes firstDayOfWeek, daysInMonth and firstDayOffset from year and month; after
     * changing either field, call this again and then buildCells.
     */
    public final void computeLayout() {
        Calendar commonCalendar = new GregorianCalendar(year, month, 1);
        CycleCalendar calendar = CycleCalendar.getInstance(getContext());
        int userSetCalendarFirstWeekDay = calendar.firstDayOfWeek;

        // A non-zero first weekday from CycleCalendar wins; 0 falls back to the default of a
        // GregorianCalendar in the device locale.
        if (userSetCalendarFirstWeekDay != 0) {
            firstDayOfWeek = userSetCalendarFirstWeekDay;
        } else {
            firstDayOfWeek = commonCalendar.getFirstDayOfWeek();
        }

        int commonCalendarDay = commonCalendar.get(Calendar.DAY_OF_WEEK);

        // month is zero-based as in Calendar. February follows the Gregorian leap rule, so 2024
        // and 2000 give 29 and 1900 gives 28; any month outside 0..11 throws.
        switch(month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                daysInMonth = 31;
                break;
            case 1:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    daysInMonth = 29;
                } else {
                    daysInMonth = 28;
                }

                break;
            case 3:
            case 5:
            case 8:
            case 10:
                daysInMonth = 30;
                break;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }

        // Counts days from firstDayOfWeek forward to day 1's weekday, wrapping past Saturday. Day
        // 1 on a Wednesday (4) gives 2 with Monday (2) first, and 4 + 7 - 7 = 4 with Saturday (7)
        // first.
        firstDayOffset = commonCalendarDay >= firstDayOfWeek ? commonCalendarDay : commonCalendarDay + 7;
        firstDayOffset -= firstDayOfWeek;
    }

    public SparseArray<DayRecord> getDailyRecords() {
        return dailyRecords;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cellSize = this.cellSize + 1;
        int i;
        int j;
        int k;

        if (showBorders) {
            // Eight vertical lines bound the seven columns, and seven horizontal lines bound the
            // six rows.
            for(j = gridLeft, k = gridTop, i = 0; i < 8; k += cellSize) {
                canvas.drawLine(j, gridTop, j, gridBottom, gridLinePaint);
                j += cellSize;
                if (i < 7)
                    canvas.drawLine(gridLeft, k, gridRight, k, gridLinePaint);
                i++;
            }
        }

        int calendarTextFactor = this.getResources().getInteger(R.integer.calendar_text_factor);
        // Day numbers take textFactor of the cell minus textPadding, and temperature text takes
        // calendar_text_factor percent of that; cellSize 100, factor 0.5, padding 10 and factor 50
        // give 40 and 20.
        float textHeight = (this.cellSize * textFactor) - textPadding;
        dayTextPaint.setTextSize(textHeight);
        temperatureTextPaint.setTextSize(textHeight / 100f * calendarTextFactor);
        int circleRadius = this.cellSize / 2;

        for(i = 1; i <= daysInMonth; i++)
    {
        DayCell cell = (DayCell)dayCells.get(i);
        // Stops at the first missing cell, as happens when buildCells has not yet run for the
        // current daysInMonth.
        if (cell == null)
            break;

        String cellName = cell.label;
        dayTextPaint.getTextBounds(cellName, 0, cellName.length(), textBounds);

        // The column is (firstDayOffset + i - 1) mod 7 and the row is ceil((i + firstDayOffset) /
        // 7) - 1; with offset 2, day 5 sits in column 6 of row 0 and day 6 in column 0 of row 1.
        int xPos = 1 + gridLeft + (firstDayOffset + i - 1) % 7 * (this.cellSize + 1);
        int xCenter = xPos + circleRadius;
        int yPos = 1 + gridTop + ((6 + (i + firstDayOffset)) / 7 - 1) * (this.cellSize + 1);
        int yCenter = yPos + circleRadius;
        // The baseline drops by half the text height, so the digits centre on the circle.
        int textCenterY = yCenter + (textBounds.bottom - textBounds.top) / 2;

        // Upcoming period days get a solid accent disc, and passed ones a lighter fill with an
        // accent ring. The month view insets both by ringInset, and rings also subtract half the
        // stroke so the stroke stays inside the disc.
        if (cell.periodDay) {

            if (!cell.passed)
            {
                if (!yearView)
                {
                    canvas.drawCircle(xCenter, yCenter, circleRadius - ringInset, periodPaint);
                }
                else
                {
                    canvas.drawCircle(xCenter, yCenter, circleRadius, periodPaint);
                }
            }
            else if (yearView)
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius, selectedPaint);
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2, periodRingPaint);
            }
            else
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius - ringInset, selectedPaint);
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2 - ringInset, periodRingPaint);
            }
            canvas.drawText(cellName, xCenter, textCenterY, dayTextPaint);
        } else if (cell.fertileDay)
        {
            // Fertile days get the ovulation fill with a fertile ring, sized like the rings of
            // passed period days.
            if (yearView)
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius, ovulationPaint);
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2, fertilePaint);
            }
            else
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius - ringInset, ovulationPaint);
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2 - ringInset, fertilePaint);
            }
            canvas.drawText(cellName, xCenter, textCenterY, dayTextPaint);
        } else if (cell.noteDay)
        {
            // Note days get only the fertile ring, with no fill.
            if (yearView)
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2, fertilePaint);
            }
            else
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2 - ringInset, fertilePaint);
            }
            canvas.drawText(cellName, xCenter, textCenterY, dayTextPaint);
        } else
        {
            // Unmarked days get a thin grey ring in the month view and bare text in the year view.
            if (!yearView)
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius - strokeWidth / 2 - ringInset, emptyRingPaint);
            }
            canvas.drawText(cellName, xCenter, textCenterY, dayTextPaint);
        }
        if (cell.today)
        {
            if (yearView)
            {
                canvas.drawCircle(xCenter, yCenter, circleRadius, todayRingPaint);
            }
            else
            {
                // The radius shrinks by ringInset - strokeWidth, so ringInset 6 and strokeWidth 3
                // place the ring 3 px in, while a stroke wider than the inset pushes it outward.
                canvas.drawCircle(xCenter, yCenter, circleRadius - (ringInset - strokeWidth), todayRingPaint);
            }
        }

        if (dailyRecords != null)
        {
            // Records are looked up by day of month, the same key that dayCells uses.
            DayRecord dayRecord = (DayRecord)dailyRecords.get(cell.day);
            if (dayRecord != null)
            {
                // Temperature mode replaces all of the marks below with the temperature badge.
                if (!showTemperature)
                {
                    // Intercourse 1 draws a filled heart and 2 an outline. Either sits in the
                    // top-left third of the cell.
                    if (dayRecord.intercourse == 1)
                    {
                        j = this.cellSize / 3;
                        heartIcon.setBounds(xPos, yPos, xPos + j, yPos + j);
                        heartIcon.draw(canvas);
                    }
                    else if (dayRecord.intercourse == 2)
                    {
                        j = this.cellSize / 3;
                        heartOutlineIcon.setBounds(xPos, yPos, xPos + j, yPos + j);
                        heartOutlineIcon.draw(canvas);
                    }

                    if (dayRecord.headache == 1)
                    {
                        // Headache dot in the bottom-right corner, with a radius of a fifth of
                        // circleRadius, centred a third of circleRadius in from both edges.
                        canvas.drawCircle(xPos + this.cellSize - circleRadius / 3, this.cellSize + yPos - circleRadius / 3, circleRadius / 5, flowDotPaint);
                    }
                    if (dayRecord.pms == 1)
                    {
                        // A right-aligned "p" a third of the cell high, its baseline one glyph
                        // height below the cell top, so it sits in the top-right corner.
                        periodMarkPaint.setTextSize(circleRadius * 2 / 3);
                        periodMarkPaint.getTextBounds("p", 0, 1, textBounds);
                        canvas.drawText("p", this.cellSize + xPos, textBounds.bottom - textBounds.top + yPos, periodMarkPaint);
                    }
                    if ((dayRecord.note != null) && (dayRecord.note.length() != 0))
                    {
                        // The note dot mirrors the headache dot in the bottom-left corner.
                        canvas.drawCircle(xPos + circleRadius / 3, yPos + this.cellSize - circleRadius / 3, circleRadius / 5, noteDotPaint);
                    }
                }
                else
                {
                    double temperature = dayRecord.temperature;
                    // Only positive temperatures get a badge, so 0 shows nothing.
                    if (temperature > 0.0D)
                    {
                        String str = String.valueOf(temperature);
                        temperatureTextPaint.getTextBounds(str, 0, str.length(), textBounds);
                        Resources res = getResources();
                        int hPadding = (int)PeriodUtils.dpToPx(res, 4);
                        // Unit 1 of applyDimension is COMPLEX_UNIT_DIP, giving 3 dp vertical
                        // padding, a 1 dp margin and, below, a 7 dp corner radius.
                        int vPadding = (int)TypedValue.applyDimension(1, 3, res.getDisplayMetrics());
                        int margin = (int)TypedValue.applyDimension(1, 1, res.getDisplayMetrics());
                        int right = this.cellSize + xPos;
                        // The badge hugs the cell's top-right corner: it is as wide as the text
                        // plus hPadding on each side plus the margin, and as tall as the text plus
                        // vPadding above and below.
                        int left = right - textBounds.right + textBounds.left - 2 * hPadding - margin;
                        int bottom = 2 * vPadding + (textBounds.bottom + yPos - textBounds.top);
                        RectF localRectF = new RectF(left, yPos, right, bottom);
                        float radius = (int)TypedValue.applyDimension(1, 7, res.getDisplayMetrics());
                        canvas.drawRoundRect(localRectF, radius, radius, temperaturePaint);
                        canvas.drawText(str, xPos + this.cellSize - hPadding, yPos + (textBounds.bottom - textBounds.top) + vPadding, temperatureTextPaint);
                    }
                }
            }
        }

        // The press highlight is drawn last, over every other mark in the cell.
        if (pressedDay == i)
        {
            canvas.drawCircle(xCenter, yCenter, circleRadius, todayPaint);
        }
    }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width splits into seven cells and eight one-pixel lines; the height spec is ignored,
        // and six rows plus seven lines are requested. 736 px with no padding gives cellSize 104
        // and a 736 by 631 view.
        cellSize = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - 8) / 7;
        setMeasuredDimension(getPaddingLeft() + (8 + cellSize * 7) + getPaddingRight(), getPaddingTop() + (7 + cellSize * 6) + getPaddingBottom());
    }

    @Override
    public final void onSizeChanged(int width, int height, int w, int h) {
        // The first two parameters are the new size; the grid edges are that size minus padding.
        bounds = new Rect(0, 0, width, height);
        gridTop = bounds.top + getPaddingTop();
        gridRight = bounds.right - getPaddingRight();
        gridBottom = bounds.bottom - getPaddingBottom();
        gridLeft = bounds.left + getPaddingLeft();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (tapHelper != null) {
            tapHelper.onTouchEvent(e);

            Point p = new Point();
            p.x = (int)e.getX();
            p.y = (int)e.getY();

            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // Presses are not tracked until measuring has given a positive cellSize.
                if (cellSize <= 0)
                    return true;
                // Calculate the pressed day and remember it as the touched day;
                // the press is cleared on ACTION_UP or ACTION_CANCEL

                pressedDay = (p.y - gridTop - 1) / (cellSize + 1) * 7;
                // Row times seven plus column, minus the leading blanks, plus one gives the day.
                // With offset 2, pitch 105 and a touch 20 px right of gridLeft and 120 px below
                // gridTop, row 1 and column 0 give day 6. Leading blanks give 0 or less, and
                // trailing cells give more than daysInMonth.
                pressedDay = (p.x - gridLeft - 1) / (cellSize + 1) + pressedDay - firstDayOffset + 1;
                touchedDay = pressedDay;
            } else {
                // Moves and other actions change nothing; only UP or CANCEL with a press active
                // clears it and redraws.
                if (pressedDay <= -1
                        || (e.getAction() != MotionEvent.ACTION_UP && e.getAction() != MotionEvent.ACTION_CANCEL))
                    return true;
                pressedDay = -1;
            }
            postInvalidate();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        return super.onTouchEvent(e);
    }

    /**
     * This setter and the ones below take effect on the next draw and do not request one
     * themselves.
     */
    public void setBorders(boolean borders) {
        showBorders = borders;
    }

    public void setDailyRecords(SparseArray<DayRecord> records)
    {
        dailyRecords = records;
    }

    public void setShowTemperature(boolean showTemperature) {
        this.showTemperature = showTemperature;
    }

    public void setTapListener(DayTapListener listener) {
        tapListener = listener;
        // A single tap on a drawn day tells the listener that day.
        tapHelper = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Taps on blank cells, whose computed day is below 1 or above daysInMonth, are
                // dropped.
                if (tapListener != null && touchedDay >= 1 && touchedDay <= daysInMonth) {
                    tapListener.onDayTapped(touchedDay);
                }
                return true;
            }
        });
    }

    public void setTextFactor(float factor) {
        textFactor = factor;
    }

    public void setYearView(boolean yearView) {
        this.yearView = yearView;
        // The year view thins the period, fertile and today rings to PeriodUtils.dpToPx of 1;
        // onDraw also uses strokeWidth in its ring radius offsets.
        if (yearView) {
            strokeWidth = (int)PeriodUtils.dpToPx(getResources(), 1);
            periodRingPaint.setStrokeWidth(strokeWidth);
            fertilePaint.setStrokeWidth(strokeWidth);
            todayRingPaint.setStrokeWidth(strokeWidth);
        }
    }
}
