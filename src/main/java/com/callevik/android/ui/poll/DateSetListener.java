/*
 * Handles the day chosen in the poll expiry date picker. It writes the year, month and day into a
 * Calendar it shares with the caller, shows the date in the text view, then opens a time picker.
 * That picker's TimeSetListener reads this object's calendar and text view to finish the same
 * value.
 */
package com.callevik.android.ui.poll;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final PollViewActivity activity;
	/**
	 * Shared with TimeSetListener, so the date set here and the time set later end up in one
	 * Calendar.
	 */
	final Calendar calendar;
	final TextView dateTextView;

	DateSetListener(PollViewActivity activity, Calendar calendar, TextView textView) {
		this.activity = activity;
		this.calendar = calendar;
		this.dateTextView = textView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// MONTH is zero-based.
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, monthOfYear);
		this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// Locale.US keeps the month abbreviation independent of the device locale.
		this.dateTextView.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(this.calendar.getTime()));
		int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = this.calendar.get(Calendar.MINUTE);
		// Opens at the calendar's current hour and minute in 12-hour mode, since the last argument
		// is false. The back key cannot cancel it.
		TimePickerDialog d = new TimePickerDialog(this.activity, new TimeSetListener(this), hour, minute, false);
		d.setCancelable(false);
		d.show();
	}
}
