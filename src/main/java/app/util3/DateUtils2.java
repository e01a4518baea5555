/*
 * Parses and formats dates with fixed patterns in the US locale, and computes millisecond ranges
 * for named periods. getDateRange is the core: it moves a start Calendar back from the given time
 * and, for whole-day or whole-month labels, also moves the end. The instance methods format
 * timestamps for display, and formatRelativeDate falls back from time of day, to a "yesterday"
 * resource, to a full date.
 */
package app.util3;

import android.content.res.Resources;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;
import app.util.Checks;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    public static Date parseDate(String date, String pattern) {
        // A null date gives null, an empty pattern falls back to "dd MMM yyyy", and a string that
        // does not match is logged and gives null instead of throwing. The US locale keeps month
        // abbreviations in English whatever the device language.
        if (date == null) {
            return null;
        }
        if (Checks.isNullOrEmpty(pattern)) {
            pattern = "dd MMM yyyy";
        }

        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatTime(Date date) {
        // 12-hour clock with an AM/PM marker, so 14:05 becomes "02:05 PM".
        DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
        return format.format(date);
    }

    public static Date addDays(Date date, int days) {
        // Calendar carries overflow into the next month, so adding 3 days to the 30th of a 31-day
        // month lands on the 2nd of the next month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

    public static ArrayList<Long> getDateRange(Long time, int days, String s) {
        // Returns a two-element list, start then end, in epoch milliseconds, using the device's
        // default time zone. The end stays at time except for "Yesterday" and "Last month", which
        // cover whole calendar periods. "Days", "Months" and "Weeks" step back by days in that
        // unit, the "Last N" labels ignore days, and any other label goes back one day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        long from, to;

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(time);

        switch (s) {
            case "Days":
                c.add(Calendar.DATE, -days);
                break;
            case "Months":
                c.add(Calendar.MONTH, -days);
                break;
            case "Weeks": {
                c.add(Calendar.WEEK_OF_YEAR, -days);
            }
            break;

            case "Today": {
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
            }
            break;

            // Any time today gives a range from midnight at the start of yesterday to midnight at
            // the start of today.
            case "Yesterday": {
                c.add(Calendar.DATE, -1);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                end.setTimeInMillis(c.getTimeInMillis());
                end.add(Calendar.DATE, 1);
            }
            break;

            // Example: a time on the 15th at 10:30 gives a range from the 1st of the previous
            // month at 00:00 to the 1st of the current month at 00:00.
            case "Last month": {
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DATE, 1);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                end.setTimeInMillis(c.getTimeInMillis());
                end.add(Calendar.MONTH, 1);
            }
            break;

            // Starts at midnight on the 1st of the current month and ends at time itself, as
            // "Today" does for the current day.
            case "This month": {
                c.set(Calendar.DATE, 1);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
            }
            break;


            case "Last 1 day":
                c.add(Calendar.DATE, -1);
                break;

            case "Last 3 days":

                c.add(Calendar.DATE, -3);
                break;

            case "Last 7 days":

                c.add(Calendar.DATE, -7);
                break;

            case "Last 15 days":

                c.add(Calendar.DATE, -15);
                break;

            case "Last 30 days":

                c.add(Calendar.DATE, -30);
                break;

            default: {
                c.add(Calendar.DATE, -1);
            }
            break;
        }
        from = c.getTimeInMillis();
        to = end.getTimeInMillis();
        ArrayList<Long> dates = new ArrayList<>();
        dates.add(from);
        dates.add(to);
        return dates;
    }

    public String formatDateTime(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Expects inputDate as "yyyy-MM-dd HH:mm:ss" and rewrites it with or without the year; for
     * example, a time part of 14:05:00 comes out as "02:05 PM". A string that fails to parse, or a
     * null one, is logged and gives null.
     */
    public String convertDateFormat(boolean year, String inputDate) {
        SimpleDateFormat outputFormat;

        if (year)
            outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        else
            outputFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String formatRelativeDate(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar another = Calendar.getInstance();
        another.setTime(date);
        // The day-of-year difference is used only within the same year; a future date gives a
        // negative difference and so falls through to the full date.
        int days = today.get(Calendar.DAY_OF_YEAR) - another.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = today.get(Calendar.YEAR) == another.get(Calendar.YEAR);
        if (sameYear && days == 0) {
            // today
            return formatTime(date);
        } else if (sameYear && days == 1) {
            // yesterday
            Resources resources = ApplicationFile.getInstance().getResources();
            return resources.getString(R.string.yesterday);
        }
        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        return format.format(date);
    }
}
