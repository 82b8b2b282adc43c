/*
 * Holds the chosen time in hour and minute, seeded from the current clock in the constructor. A
 * touch opens a TimePickerDialog starting at those fields, in 24-hour or 12-hour style per the
 * device setting. onTimeSet stores the pick, rewrites the text through updateText and then tells
 * onTimeSetListener.
 */
package com.zenrelix.period.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Calendar;

import callbacks.TimeSetListener;

/**
 * Non-editable field showing a time in the locale's format, the twin of DatePicker. Touching it
 * opens a TimePickerDialog, and the picked time is shown and passed on.
 */
public class TimePicker extends AppCompatEditText implements TimePickerDialog.OnTimeSetListener {

    /**
     * Hour of day, 0 to 23, as Calendar.HOUR_OF_DAY gives and the dialog returns.
     */
    public int hour;
    public int minute;

    public TimeSetListener onTimeSetListener = null;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // Not focusable, so no keyboard opens; the text changes only through the dialog.
        setFocusable(false);

        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        updateText();
    }

    /** Shows hour and minute; call it after setting the fields directly. */
    public final void updateText() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // getTimeFormat follows the device's 12/24-hour setting: hour 14, minute 5 shows as 2:05
        // PM under a 12-hour setting.
        setText(android.text.format.DateFormat.getTimeFormat(getContext()).format(calendar.getTime()));
    }

    public void setOnTimeSetListener(TimeSetListener listener) {
        this.onTimeSetListener = listener;
    }

    @Override
    public final void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
        hour = hourOfDay;
        minute = minuteOfHour;
        updateText();
        clearFocus();
        // With no listener set, only the field and its text change.
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(hourOfDay, minuteOfHour);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN opens the dialog, so one touch gives one dialog, not one per move or up
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            new TimePickerDialog(getContext(), this, hour, minute,
                    android.text.format.DateFormat.is24HourFormat(getContext())).show();
        }
        return super.onTouchEvent(event);
    }
}
