/*
 * Opens a DatePickerDialog at the date held in the calendar field, optionally limited by day
 * offsets from today that are read from the arguments. When a date is picked, onDateSet stores it
 * in the calendar and forwards it to the hosting BaseActivity. If the fields are set, it also
 * writes the date into dateLabel and gives iconView a fresh DateFieldClickListener. Arguments must
 * be set before the dialog is shown, because getArguments() is used without a null check.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.ui.base.BaseActivity;

import app.forms2.DateFieldClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  ImageView iconView;
  TextView dateLabel;
  /**
   * Created with the fragment, so the picker starts on today until onDateSet overwrites it.
   * DateFieldClickListener later receives this same instance.
   */
  final Calendar calendar = Calendar.getInstance();
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the stored date as the default date in the picker
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    // An offset of 0 means no limit, so a bound cannot be pinned to today itself. For example, -7
    // sets the minimum to seven days before now, and 30 sets the maximum to thirty days ahead.
    int minDayDifference = getArguments().getInt("minDayDifference", 0);
    int maxDayDifference = getArguments().getInt("maxDayDifference", 0);

    // Create a new instance of DatePickerDialog and return it
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
    if (minDayDifference != 0) {
      Calendar minCalendar = Calendar.getInstance();
      minCalendar.add(Calendar.DATE, minDayDifference);
      dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
    }
    if (maxDayDifference != 0) {
      Calendar maxCalendar = Calendar.getInstance();
      maxCalendar.add(Calendar.DATE, maxDayDifference);
      dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
    }
    return dialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged; March
    // arrives as 2.
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.YEAR, year);
    ((BaseActivity)getActivity()).onDateSet(view, year, month, day);

    if (dateLabel != null) {
      Date calendarDate = calendar.getTime();
      // Prints a two-digit day, the abbreviated month name and a four-digit year, using the
      // default locale.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
      String formatted = dateFormat.format(calendarDate);
      dateLabel.setText(formatted);
    }

    // Hands the updated calendar to a new DateFieldClickListener.
    if (iconView != null)
      iconView.setOnClickListener(new DateFieldClickListener(getActivity(), calendar));

  }

}
