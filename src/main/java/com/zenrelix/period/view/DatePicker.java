/*
 * A non-focusable text field that shows a stored year, month and day as medium-format date text
 * and opens the platform date dialog when touched. Each setter writes its field and calls
 * updateText, which rebuilds the text from the three fields. A date chosen in the dialog comes
 * back through onDateSet, which stores it and then forwards it to the optional DateSetListener.
 * Month is zero-based, as with Calendar.
 */
package com.zenrelix.period.view;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;


import java.util.Calendar;
import java.util.GregorianCalendar;

import callbacks.DateSetListener;

public class DatePicker extends AppCompatEditText implements android.app.DatePickerDialog.OnDateSetListener {

    public int year;
    public int month;
    public int day;

    public java.text.DateFormat dateFormat;

    public DateSetListener onDateSetListener = null;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());
        // Being non-focusable keeps the soft keyboard from opening, so a touch opens the dialog
        // instead.
        setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        setFocusable(false);

        // Starts out showing today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setDate(year, month, day);
    }

    public final void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        updateText();
    }

    public final void updateText() {
        // GregorianCalendar is lenient by default, so out-of-range values roll over; for example,
        // month 1 day 30 in a non-leap year shows March 2. The stored fields keep the raw values.
        GregorianCalendar calendar = new GregorianCalendar(getYear(), getMonth(), getDay());
        setText(dateFormat.format(calendar.getTime()));
    }

    public java.text.DateFormat getDateFormat() {
        return dateFormat;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public DateSetListener getOnDateSetListener() {
        return onDateSetListener;
    }

    public int getYear() {
        return year;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        setDate(year, month, day);
        clearFocus();
        if(onDateSetListener != null) {
            onDateSetListener.onDateSet(year, month, day);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN opens the dialog, preset to the stored date. If building the dialog
        // throws StackOverflowError, the error is logged and reported, and the touch is handled
        // normally with no dialog.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            android.app.DatePickerDialog picker = null;
            boolean wumg = false;
            if(android.os.Build.MANUFACTURER != null)
            {
                wumg = android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung");
            }
            try {
                picker = new android.app.DatePickerDialog(getContext(), this, getYear(), getMonth(), getDay());
            } catch (StackOverflowError e) {
                Timber.d(e, "showDatePicker StackOverflowError", new Object[0]);
                FirebaseCrashlytics.getInstance().recordException(e);
                return super.onTouchEvent(event);
            }
            picker.show();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Redraws the current date at once in the new format.
     */
    public void setDateFormat(java.text.DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        updateText();
    }

    public void setDay(int day) {
        this.day = day;
        updateText();
    }

    public void setMonth(int month) {
        this.month = month;
        updateText();
    }

    public void setOnDateSetListener(DateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void setYear(int year) {
        this.year = year;
        updateText();
    }
}
