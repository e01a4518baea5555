package com.callevik.android.ui.poll;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	TimeSetListener(DateSetListener listener) {
		this.dateSetListener = listener;
	}

	final DateSetListener dateSetListener;

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// HOUR_OF_DAY is the 24-hour field. Seconds and milliseconds keep the
		// values from when the picker opened.
		this.dateSetListener.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		this.dateSetListener.calendar.set(Calendar.MINUTE, minute);
		// Writes the full pattern that the create button parses.
		this.dateSetListener.dateTextView.setText(new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(this.dateSetListener.calendar.getTime()));
	}
}
