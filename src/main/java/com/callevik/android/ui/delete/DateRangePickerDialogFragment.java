/*
 * Lets the user pick a date range on a DateRangeCalendarView and hands it to a DateRangeListener.
 * The static show methods build the fragment and put the listener straight into a field.
 * showWithRange also passes start and end as epoch-millisecond strings through the arguments, and
 * onCreate reads them back into startDate and endDate. onCreateView inflates the layout, wires a
 * preset spinner and two radio buttons that overwrite the calendar selection, preselects any
 * passed range, and sets the OK button to report the chosen days before dismissing. The listener
 * lives only in the field, not in the arguments.
 */
package com.callevik.android.ui.delete;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.util.Checks;

import app.util3.UiUtils;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.callevik.android.R;

import api.DateRangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateRangePickerDialogFragment extends DialogFragment
{
	DateRangeCalendarView	calendarView;
	Button					okButton;
	Button					cancelButton;
	DateRangeListener		listener;

	RadioButton				mtdRadioButton;
	RadioButton				ytdRadioButton;
	Spinner					spinner;
	/**
	 * Epoch milliseconds as decimal text, or empty when no range was passed; onCreateView
	 * preselects only when both values are non-empty.
	 */
	private String			startDate	= "";
	private String			endDate		= "";

	/**
	 * Shows the picker with nothing preselected: no arguments are set, so startDate and endDate
	 * keep their empty defaults and onCreateView skips the preselection.
	 */
	public static void show(Activity context, DateRangeListener listener)
	{
		DateRangePickerDialogFragment dialogFragment = new DateRangePickerDialogFragment();
		dialogFragment.listener = listener;
		dialogFragment.show(context.getFragmentManager(), "inputDialogFragment");
	}

	/**
	 * Sets the dates both on the fields and in the arguments bundle; onCreate copies the arguments
	 * back into the fields, so the bundle values are the ones onCreateView sees. Both strings are
	 * later parsed with Long.parseLong, so they must be millisecond counts.
	 */
	public static void showWithRange(Activity context, DateRangeListener listener, String startdate, String enddate)
	{
		DateRangePickerDialogFragment dialogFragment = new DateRangePickerDialogFragment();
		dialogFragment.listener = listener;
		dialogFragment.startDate = startdate;
		dialogFragment.endDate = enddate;
		Bundle args = new Bundle();
		args.putString("startDate", startdate);
		args.putString("endDate", enddate);
		dialogFragment.setArguments(args);
		dialogFragment.show(context.getFragmentManager(), "inputDialogFragment");
	}

	/**
	 * Selects from midnight on the first day of the current month up to now; the end Calendar
	 * comes fresh from getInstance, so it keeps the present time of day.
	 */
	public void selectMonthToDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		System.out.println("Start of the month:       " + calendar.getTime());
		System.out.println("... in milliseconds:      " + calendar.getTimeInMillis());
		Calendar edate = Calendar.getInstance();

		calendarView.setSelectedDateRange(calendar, edate);
	}

	/**
	 * Moves today at midnight to the Sunday of the current week, as Calendar defines the week for
	 * the default locale, then selects from there to now.
	 */
	public void selectWeekToDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		System.out.println("Start of the month:       " + calendar.getTime());
		System.out.println("... in milliseconds:      " + calendar.getTimeInMillis());
		Calendar edate = Calendar.getInstance();

		calendarView.setSelectedDateRange(calendar, edate);
	}

	/**
	 * Setting MONTH to JANUARY and DAY_OF_MONTH to 1 on today's midnight gives the first instant
	 * of the current year as the range start; the end is now.
	 */
	public void selectYearToDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		System.out.println("Start of the month:       " + calendar.getTime());
		System.out.println("... in milliseconds:      " + calendar.getTimeInMillis());
		Calendar edate = Calendar.getInstance();

		calendarView.setSelectedDateRange(calendar, edate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.date_range_picker, container, false);
		calendarView = view.findViewById(R.id.calendar);
		mtdRadioButton = view.findViewById(R.id.mtdButton);
		ytdRadioButton = view.findViewById(R.id.ytdButton);

		okButton = view.findViewById(R.id.okBtn);
		cancelButton = view.findViewById(R.id.cancelBtn);
		spinner = view.findViewById(R.id.spinner);

		// initializing the string list array for spinner options
		ArrayList<String> spinnerArray = new ArrayList<String>();
		// Positions in this list drive onItemSelected: 0 is the prompt and does nothing, 1 is
		// year, 2 is month and 3 is week. Reordering these adds means updating that mapping.
		spinnerArray.add(getString(R.string.select_range));
		spinnerArray.add(getString(R.string.this_year));
		spinnerArray.add(getString(R.string.this_month));
		spinnerArray.add(getString(R.string.this_week));

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spinnerArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Selection is set before the adapter is attached; position 0 is the prompt entry, and
		// selecting it leaves the calendar as it is.
		spinner.setSelection(0);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{

				} else if (position == 1)
				{
					selectYearToDate();
				} else if (position == 2)
				{
					selectMonthToDate();
				} else if (position == 3)
				{
					selectWeekToDate();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
		if (Checks.isNotEmpty(startDate) && Checks.isNotEmpty(endDate))
		{
			// The stored millis are formatted as dd-MM-yyyy in the default time zone and split on
			// '-', giving day, month and year parts. The month is reduced by 1 because Calendar
			// months start at 0, so a formatted month of 03 becomes index 2. A string that is not
			// a number makes Long.parseLong throw NumberFormatException.
			Long sdate = Long.parseLong(startDate);
			SimpleDateFormat dateToString = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			String[] date1 = dateToString.format(sdate).split("-");
			int startYear = Integer.parseInt(date1[2]);
			int startMonth = Integer.parseInt(date1[1]) - 1;
			int startDay = Integer.parseInt(date1[0]);
			// Starts from today at midnight and then overwrites year, month and day, so only the
			// calendar day of the passed instant is kept and its time of day is dropped.
			Calendar calendar1 = Calendar.getInstance();
			calendar1.set(Calendar.HOUR_OF_DAY, 0);
			calendar1.clear(Calendar.MINUTE);
			calendar1.clear(Calendar.SECOND);
			calendar1.clear(Calendar.MILLISECOND);
			calendar1.set(Calendar.YEAR, startYear);
			calendar1.set(Calendar.MONTH, startMonth);
			calendar1.set(Calendar.DAY_OF_MONTH, startDay);

			// Same conversion for the end date.
			Long sdate1 = Long.parseLong(endDate);
			SimpleDateFormat dateToString1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			String[] date11 = dateToString1.format(sdate1).split("-");
			int endYear = Integer.parseInt(date11[2]);
			int endMonth = Integer.parseInt(date11[1]) - 1;
			int endDay = Integer.parseInt(date11[0]);
			Calendar calendar11 = Calendar.getInstance();
			calendar11.set(Calendar.HOUR_OF_DAY, 0);
			calendar11.clear(Calendar.MINUTE);
			calendar11.clear(Calendar.SECOND);
			calendar11.clear(Calendar.MILLISECOND);
			calendar11.set(Calendar.YEAR, endYear);
			calendar11.set(Calendar.MONTH, endMonth);
			calendar11.set(Calendar.DAY_OF_MONTH, endDay);

			calendarView.setSelectedDateRange(calendar1, calendar11);
		}

		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both ends must be chosen; otherwise a toast asks for them and the dialog stays
				// open.
				if (calendarView.getStartDate() != null && calendarView.getEndDate() != null)
				{
					// The view's values are copied into new Calendars by millis before the end
					// time is changed.
					Calendar startDate = Calendar.getInstance();
					startDate.setTimeInMillis(calendarView.getStartDate().getTimeInMillis());

					Calendar endDate = Calendar.getInstance();
					endDate.setTimeInMillis(calendarView.getEndDate().getTimeInMillis());
					// Pushing the end to 23:59:59.999 makes the range cover the whole last day; a
					// start and end on the same day gives midnight through the last millisecond of
					// that day.
					endDate.set(Calendar.HOUR_OF_DAY, 23);
					endDate.set(Calendar.MINUTE, 59);
					endDate.set(Calendar.SECOND, 59);
					endDate.set(Calendar.MILLISECOND, 999);

					// With no listener the dialog still dismisses, so the choice is discarded.
					if (listener != null)
					{
						listener.onDateRangeSelected(startDate.getTime(), endDate.getTime());
					}
					dismiss();
				} else
				{
					UiUtils.showLongToast(getString(R.string.please_select_start_and_end_date));
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});

		// Same month-to-date selection as selectMonthToDate, written out inline.
		mtdRadioButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.clear(Calendar.MINUTE);
				calendar.clear(Calendar.SECOND);
				calendar.clear(Calendar.MILLISECOND);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				System.out.println("Start of the month:       " + calendar.getTime());
				System.out.println("... in milliseconds:      " + calendar.getTimeInMillis());
				Calendar edate = Calendar.getInstance();

				calendarView.setSelectedDateRange(calendar, edate);
			}
		});

		// Same year-to-date selection as selectYearToDate, written out inline.
		ytdRadioButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.clear(Calendar.MINUTE);
				calendar.clear(Calendar.SECOND);
				calendar.clear(Calendar.MILLISECOND);
				calendar.set(Calendar.MONTH, Calendar.JANUARY);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				System.out.println("Start of the month:       " + calendar.getTime());
				System.out.println("... in milliseconds:      " + calendar.getTimeInMillis());
				Calendar edate = Calendar.getInstance();

				calendarView.setSelectedDateRange(calendar, edate);
			}
		});

		return view;
	}

	/**
	 * Runs before onCreateView, so arguments from showWithRange are in the fields by the time
	 * preselection checks them; missing keys fall back to empty strings.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
		{
			startDate = args.getString("startDate", "");
			endDate = args.getString("endDate", "");
		}
	}

	/**
	 * Keeps the default dialog; its content comes from onCreateView.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return super.onCreateDialog(savedInstanceState);
	}
}
