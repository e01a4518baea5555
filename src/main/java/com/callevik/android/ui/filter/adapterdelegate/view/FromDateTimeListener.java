/*
 * Handles the date step of a combined date-and-time pick for a row's from end. It sets the chosen
 * date on the Calendar shared with showFromPicker, shows that date in the row's text and stores it
 * as the holder's from value. It then opens a time picker whose FromTimeSetListener finishes the
 * pick.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class FromDateTimeListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Package-level fields, so FromTimeSetListener reads them through its reference to this
     * listener.
     */
    final DateTimeItemAdapterDelegate.DateTimeFilterViewHolder holder;
    final Calendar calendar;
    final DateTimeFilterModel model;
    final TextView view;

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        this.view.setText(format.format(this.calendar.getTime()));
        // The model answer is not written here; only FromTimeSetListener rewrites it after the
        // time is set.
        DateTimeItemAdapterDelegate.DateTimeFilterViewHolder.setFromAnswer(this.holder, String.valueOf(this.calendar.getTimeInMillis()));
        // The time picker opens at the Calendar's current time.
        int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.calendar.get(Calendar.MINUTE);
        // Passing this listener lets the time step reach the same Calendar, view, holder and
        // model; the context comes from the holder.
        TimePickerDialog timePicker = new TimePickerDialog(DateTimeItemAdapterDelegate.DateTimeFilterViewHolder.getAppContext(this.holder), new FromTimeSetListener(this), hour, minute, false);
        timePicker.setCancelable(false);
        timePicker.show();
    }

    FromDateTimeListener(DateTimeItemAdapterDelegate.DateTimeFilterViewHolder holder, Calendar calendar, TextView textView, DateTimeFilterModel model) {
        this.holder = holder;
        this.calendar = calendar;
        this.view = textView;
        this.model = model;
    }
}
