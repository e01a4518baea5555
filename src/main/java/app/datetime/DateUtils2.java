/*
 * Static date helpers: split a millisecond span into amounts per time unit, format timestamps with
 * a pattern, label a timestamp as today, yesterday or a date, and compare timestamps against a
 * number of hours, years or the same calendar day.
 */
package app.datetime;

import android.content.Context;
import android.text.format.DateFormat;

import app.util.Checks;

import com.callevik.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateUtils2 {

    /**
     * Splits date1 minus date into days down to nanoseconds, each unit taking what is left after
     * the larger ones. Example: 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second, 1 ms, 0 µs
     * and 0 ns.
     */
    public static Map<TimeUnit, Long> breakDownDuration(final Date date, final Date date1) {
        long duration = date1.getTime() - date.getTime();
        // EnumSet lists units from NANOSECONDS up to DAYS; reversing the list and using a
        // LinkedHashMap keeps the map in largest-first order.
        final List<TimeUnit> units = new ArrayList<TimeUnit>(EnumSet.allOf(TimeUnit.class));
        // largest unit first
        Collections.reverse(units);
        final Map<TimeUnit, Long> result = new LinkedHashMap<TimeUnit, Long>();
        for (final TimeUnit unit : units) {
            final long diff = unit.convert(duration, TimeUnit.MILLISECONDS);
            duration -= unit.toMillis(diff);
            result.put(unit, diff);
        }
        return result;
    }

    public static String formatDate(String dateFormat, Long date) {
        // A null or empty pattern falls back to day, short month and four-digit year.
        if (Checks.isNullOrEmpty(dateFormat)) {
            dateFormat = "dd MMM yyyy";
        }

        String dateFormatted;

        try {
            dateFormatted = new SimpleDateFormat(dateFormat).format(date);
        } catch (Exception e) {
            // The second attempt adds the default locale; the innermost catch repeats the first
            // call, so if that fails again the exception leaves the method.
            try {
                dateFormatted = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
            } catch (Exception e1) {
                dateFormatted = new SimpleDateFormat(dateFormat).format(date);
                e.printStackTrace();
            }
        }

        return dateFormatted;
    }

    public static String getRelativeDay(long dateTime, Context context) {
        Calendar today = Calendar.getInstance();
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(dateTime);

        int dayMessageGot = msgCalendar.get(Calendar.DAY_OF_YEAR);
        int dayNow = today.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = today.get(Calendar.YEAR) == msgCalendar.get(Calendar.YEAR);

        // Only day-of-year within the same year is compared, so Dec 31 viewed on Jan 1 gets a
        // formatted date rather than yesterday, and any later day this year is formatted too.
        if (sameYear && dayNow - dayMessageGot == 0) {
            return context.getString(R.string.today);
        } else if (sameYear && dayNow - dayMessageGot == 1) {
            return context.getString(R.string.yesterday);
        } else {
            return DateFormat.format("dd MMM yyyy", dateTime).toString();
        }

    }

    public static boolean isOlderThanHours(Long date, float hours) {
        Long now = System.currentTimeMillis();
        // Math.abs makes future timestamps count the same as past ones, and null is never older.
        // Example: hours 2 means more than 7,200,000 ms apart.
        if (Checks.isNotNull(date) && Math.abs(now - date) > hours * 3600000f) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // date1==null, date2==null => 0 Day past!
        if (date1 == null || date2 == null) {
            return true;
        }
        // format object for comparison
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return (sdf.format(date1).equals(sdf.format(date2)));

    }

    public static boolean isOlderThanYears(Long date, float years) {
        Long now = System.currentTimeMillis();
        // 3.1536E10 ms is 365 days, so leap days are not counted.
        if (Checks.isNotNull(date) && Math.abs(now - date) > years * 3.1536E10F) {
            return true;
        } else {
            return false;
        }
    }

    public static Long getPreviousDay(Long date) {
        if (date == null) {
            return null;
        }

        // Subtracts exactly 24 hours, not one calendar day, so across a daylight-saving change the
        // wall-clock time shifts by an hour.
        Date previousDate = new Date((date) - (24 * 60 * 60 * 1000));
        return previousDate.getTime();
    }
}
