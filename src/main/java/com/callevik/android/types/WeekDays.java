package com.callevik.android.types;

import java.util.HashMap;

/**
 * The days of the week under their English names (as SimpleDateFormat "EEEE" gives them with
 * Locale.US), numbered as Calendar.DAY_OF_WEEK numbers them: Sunday is 1, Saturday 7.
 */
public enum WeekDays {
    Sunday(1),
    Monday(2),
    Tuesday(3),
    Wednesday(4),
    Thursday(5),
    Friday(6),
    Saturday(7);

    private final int weekDayInt;

    WeekDays(int weekDayInt) {
        this.weekDayInt = weekDayInt;
    }

    public int getWeekDayInt() {
        return weekDayInt;
    }

    /**
     * Day number (1..7) to day name.
     */
    public static HashMap<Integer, String> dayToWeekMap() {
        HashMap<Integer, String> map = new HashMap<>();
        for (WeekDays day : values()) {
            map.put(day.weekDayInt, day.name());
        }
        return map;
    }
}
