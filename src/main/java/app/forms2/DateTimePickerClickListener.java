/*
 * Opens a dialog holding a date picker and a time picker, seeded from the current time or from a
 * calendar given to the second constructor. The pickers' change listeners copy every change into
 * the year, month, day, hour and minute fields. The OK button rebuilds a Calendar from those
 * fields and writes it, formatted, into the target TextView. It then rebinds the picker icon when
 * one is set and reports the value through DateTimeCallback. When minDays and maxDays are set and
 * non-zero, they bound the selectable dates as day offsets from today.
 */
package app.forms2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.callevik.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerClickListener implements View.OnClickListener {

    Dialog dialog;
    TextView targetView;
    /**
     * Optional starting value; when non-null, every onClick reseeds the fields and pickers from it
     * instead of from the current time.
     */
    Calendar calendar;
    /**
     * Day offsets from today for the earliest and latest date; zero is treated like null, leaving
     * that side unbounded.
     */
    Integer minDays;
    Integer maxDays;
    /**
     * Working selection, reset on each click and updated by picker events; month is zero-based as
     * in Calendar.
     */
    int year, month, day, hour, minute;
    public DatePicker datePicker;
    public TimePicker timePicker;
    Context context;
    private ImageView pickerIcon;
    DateTimeCallback callback;

    /**
     * Seeds the selection from the current time and leaves calendar and callback null, so
     * confirming only updates the target view.
     */
    public DateTimePickerClickListener(TextView targetView, Context context) {
        this.targetView = targetView;

        // initialize today's date and time
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Re-reading here makes a reopened dialog start again from the stored calendar or the
        // current time, discarding an earlier unconfirmed pick.
        Calendar cal = Calendar.getInstance();
        if (calendar != null)
            cal = calendar;
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);

        // A new dialog is built on every click; the dialog field always refers to the most recent
        // one.
        dialog = new Dialog(context, R.style.MyMaterialTheme);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        dialog.setTitle(R.string.pick_date_and_time);

        //initialize time picker
        timePicker = dialog.findViewById(R.id.timePicker);
        // The time picker is seeded from cal directly; the fields above hold the same values until
        // a change listener fires.
        timePicker.setCurrentHour(cal.getTime().getHours());
        timePicker.setCurrentMinute(cal.getTime().getMinutes());

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                hour = hourOfDay;
                minute = minuteOfHour;
            }
        });

        //initialize date picker
        datePicker = dialog.findViewById(R.id.datePicker);
        // init also attaches the change listener; its year parameter shadows the field, hence the
        // qualified assignments.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateTimePickerClickListener.this.year = year;
                DateTimePickerClickListener.this.month = monthOfYear;
                DateTimePickerClickListener.this.day = dayOfMonth;

            }
        });

        // Example: minDays = -7 sets the minimum to the current clock time seven days ago, so
        // earlier dates cannot be picked.
        if (minDays != null && minDays != 0) {
            Calendar minCal = Calendar.getInstance();
            minCal.add(Calendar.DATE, minDays);
            datePicker.setMinDate(minCal.getTimeInMillis());
        }
        if (maxDays != null && maxDays != 0) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.add(Calendar.DATE, maxDays);
            datePicker.setMaxDate(maxCal.getTimeInMillis());
        }

        // Set OnClickListener for the confirm button
        dialog.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get the user input values
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DATE, day);

                Date selectedDate = c.getTime();

                // Pattern gives a two-digit day, short month name, four-digit year and 12-hour
                // time with AM/PM; Locale.US keeps the month names and marker in English whatever
                // the device language.
                DateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

                if (targetView != null) {
                    targetView.setText(mDateFormat.format(selectedDate));
                    targetView.setTextColor(Color.DKGRAY);

                }
                // Each confirm replaces the icon's listener with one bound to the newly chosen
                // Calendar.
                if (pickerIcon != null)
                    pickerIcon.setOnClickListener(new DateFieldClickListener(context, c));

                dialog.dismiss();
                // The callback gets the new Calendar built above, never the instance passed to the
                // constructor, so changing it does not alter the starting value.
                if (callback != null)
                    callback.onDateTimeSelected(c);

            }
        });

        // Set OnClickListener for the cancel button
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * calendar must be non-null because it is read immediately; it stays the starting value for
     * every later open, since onClick only reads from it.
     */
    public DateTimePickerClickListener(TextView targetView, Context context, DateTimeCallback callback, Calendar calendar) {
        this.targetView = targetView;

        // initialize date and time from the given calendar
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        this.context = context;
        this.calendar = calendar;
        this.callback = callback;
    }

    public interface DateTimeCallback {
        void onDateTimeSelected(Calendar calendar);
    }
}
