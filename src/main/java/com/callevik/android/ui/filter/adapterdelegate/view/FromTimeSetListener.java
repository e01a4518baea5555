/*
 * Finishes a combined pick for the from end. It sets hour and minute on the Calendar that already
 * holds the chosen date and shows the full date and time in the row. It then stores the millis as
 * the holder's from value and writes both ends into the model.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class FromTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final FromDateTimeListener dateListener;

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // The date set in the first step stays.
        this.dateListener.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.dateListener.calendar.set(Calendar.MINUTE, minute);
        // Same pattern as bindView's combined mode, so the picked text and later hints look alike.
        DateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        this.dateListener.view.setText(format.format(this.dateListener.calendar.getTime()));
        DateTimeItemAdapterDelegate.DateTimeFilterViewHolder.setFromAnswer(this.dateListener.holder, String.valueOf(this.dateListener.calendar.getTimeInMillis()));
        // Reads toAnswer back from the holder; when it is empty the model gets the millis followed
        // by a comma and keeps no to end.
        this.dateListener.model.setAnswer(DateTimeItemAdapterDelegate.DateTimeFilterViewHolder.getFromAnswer(this.dateListener.holder) + "," + DateTimeItemAdapterDelegate.DateTimeFilterViewHolder.getToAnswer(this.dateListener.holder));
    }

    FromTimeSetListener(FromDateTimeListener dateListener) {
        this.dateListener = dateListener;
    }
}
