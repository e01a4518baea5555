package com.callevik.android.ui.poll;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	TimeSetListener(DateSetListener listener) {
		this.dateSetListener = listener;
	}

	final DateSetListener dateSetListener;

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Fields 11 and 12 are HOUR_OF_DAY (24-hour) and MINUTE. Seconds and milliseconds keep the
		// values from when the picker opened.
		this.dateSetListener.calendar.set(11, hourOfDay);
		this.dateSetListener.calendar.set(12, minute);
		// Writes the full pattern that the create button parses.
		this.dateSetListener.dateTextView.setText(new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(this.dateSetListener.calendar.getTime()));
	}
}
