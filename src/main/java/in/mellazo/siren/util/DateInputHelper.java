/*
 * Shows the system date and time picker dialogs and hands the chosen values to the caller's
 * listener.
 */
package in.mellazo.siren.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens the date and time pickers of the reminder form.
 */
public class DateInputHelper {

    public void showDate(Context context, DatePickerDialog.OnDateSetListener listener) {
        // The date picker always opens at today's date, not at a date chosen earlier.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void showTime(Context context, TimePickerDialog.OnTimeSetListener listener, Date date) {
        Calendar calendar = Calendar.getInstance();
        // The time picker opens at the given date's hour and minute, and uses the 24-hour clock
        // only when the device is set to it.
        calendar.setTime(date);
        new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
    }
}
