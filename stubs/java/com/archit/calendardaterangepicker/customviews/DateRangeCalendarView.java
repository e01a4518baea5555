// Stand-in for com.archit.calendardaterangepicker.customviews.DateRangeCalendarView (the calendar date range picker
// library; not the real one): it is not served by the registries reachable here. A platform CalendarView where the
// first tap picks the start date and the second the end date (taps before the start restart the range). Only the
// members the app calls, plus the listener a range picker needs, are here.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.Calendar;

/** Picks a date range. */
public class DateRangeCalendarView extends LinearLayout {

    /** Told when the start date, then the whole range, is picked. */
    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }

    private final CalendarView calendarView;
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener calendarListener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            onDatePicked(picked);
        });
    }

    private void onDatePicked(Calendar picked) {
        if (startDate == null || endDate != null || picked.before(startDate)) {
            startDate = picked;
            endDate = null;
            if (calendarListener != null) {
                calendarListener.onFirstDateSelected(startDate);
            }
        } else {
            endDate = picked;
            if (calendarListener != null) {
                calendarListener.onDateRangeSelected(startDate, endDate);
            }
        }
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** Selects start..end and shows the start date. */
    public void setSelectedDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate == null ? null : (Calendar) startDate.clone();
        this.endDate = endDate == null ? null : (Calendar) endDate.clone();
        if (startDate != null) {
            calendarView.setDate(startDate.getTimeInMillis(), false, true);
        }
    }

    /** The range's start, or null. */
    public Calendar getStartDate() {
        return startDate;
    }

    /** The range's end, or null while only the start is picked. */
    public Calendar getEndDate() {
        return endDate;
    }
}
