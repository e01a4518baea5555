package com.callevik.android.TrackerManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.enums.AccessRoleType;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.types.WeekDays;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.util3.AppUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.bridatro.AppLogger;

/**
 * Static helpers that schedule or cancel one repeating alarm per tracker to start TrackerService,
 * and that set a tracker's ON/OFF state.
 */
public class TrackerUtilities {
    public static void cancelAlarm(ModelTracker tracker) {
        AppLogger.log(Log.WARN, "TrackerUtilities.cancelAlarm", "cancelling alarm for tracker - " + tracker.getName());

        Context context = ApplicationFile.getInstance().getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The request code comes from the tracker id. setAlarm and cancelAlarm must derive it the
        // same way, or cancel will not match the scheduled alarm.
        int requestID = AppUtils.sha256Hash(tracker.getTrackerId().toString()).intValue();

        Intent alarmIntent = new Intent(context, TrackerService.class);

        Bundle trackerData = new Bundle();
        String json = null;
        try {
            json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tracker);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The inactive flag is saved even when the JSON could not be written.
        tracker.setIsAlarmActive(false);
        tracker.save();

        trackerData.putString("BUNDLE_KEY_TRACKERINFO", json);
        trackerData.putInt("BUNDLE_KEY_INTENT_ID", requestID);

        // PendingIntent matching uses the request code and the intent's component, action and
        // data, not its extras. So this matches the alarm made in setAlarm even though no extras
        // are attached here.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, requestID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(alarmPendingIntent);
    }

    // cancels the alarm of the first tracker of a group
    public static void cancelAlarmsForGroup(UUID groupId) {
        AppLogger.log(Log.INFO, "TrackerUtilities.resetTracker", "cancelling all Tracker alarm for  groupId - " + groupId);

        ArrayList<ModelTracker> trackersList = (ArrayList<ModelTracker>) AppContainer.Companion.getInstance()
                .getTrackerRepository().findByGroup(groupId);
        if (trackersList != null && trackersList.size() > 0)
            cancelAlarm(trackersList.get(0));
    }

    /**
     * Cancels the alarm and deletes the row of every stored tracker. An SQLException from the
     * query skips all of them.
     */
    public static void cancelAllAlarms() {
        List<ModelTracker> trackersList;
        try {
            trackersList = AppContainer.Companion.getInstance().getTrackerRepository().getDao().queryForAll();
            for (ModelTracker tracker : trackersList) {
                cancelAlarm(tracker);
                tracker.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Times are "HHmm" strings compared as integers, e.g. "0930" is 930. The start is inclusive
     * and the end exclusive. A null start gives false, while a null end with a set start throws
     * NumberFormatException. Equal start and end never match.
     */
    public static boolean isWithinTimeWindow(ModelTracker tracker) {
        if (tracker.getStarttime() == null)
            return false;

        Integer formatted_start_tme = Integer.parseInt(tracker.getStarttime());
        Integer formatted_end_tme = Integer.parseInt(tracker.getEndtime());

        Date now = new Date();
        Integer now_time_int = Integer.parseInt(new SimpleDateFormat("HHmm", Locale.US).format(now));

        Boolean inRange = false;

        // the time window crosses midnight
        if (formatted_start_tme - formatted_end_tme > 0) {
            // With start 2200 and end 0600, 0559 and 2230 match and 0600 does not.
            if (now_time_int <= formatted_start_tme && now_time_int < formatted_end_tme) {
                inRange = true;
            } else if (now_time_int >= formatted_start_tme && now_time_int > formatted_end_tme) {
                inRange = true;
            }

            if (inRange) return true;
        }

        //Check in in between start and end time
        if (now_time_int < formatted_end_tme && now_time_int >= formatted_start_tme) {
            return true;
        }

        return false;
    }

    /**
     * The start time must be at least four characters ("HHmm"). Day names must be WeekDays
     * constant names.
     */
    private static Calendar getTimeToSetNextAlarm(ModelTracker tracker) {
        AppLogger.log(Log.INFO, "TrackerUtilities.getTimeToSetNextAlarm", "getting next alarm time for Tracker - " + tracker.getName());
        String startTime = tracker.getStarttime();
        String endTime = tracker.getEndtime();

        Integer starthour = Integer.parseInt(startTime.substring(0, 2));
        Integer startminute = Integer.parseInt(startTime.substring(2, 4));

        Integer formatted_start_tme = Integer.parseInt(startTime);
        Integer formatted_end_tme = Integer.parseInt(endTime);

        ArrayList<String> myDaysString = tracker.getDayofweek();

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.US);
        Date d = new Date();

        // "EEEE" with Locale.US gives English names such as "Monday", which must match a WeekDays
        // constant or valueOf throws IllegalArgumentException.
        int dayOfWeekNumber = WeekDays.valueOf(simpleDateformat.format(d)).getWeekDayInt();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm", Locale.US);
        String now_time = sdf.format(d);
        Integer now_time_int = Integer.parseInt(now_time);

        // The tracker's own day list is sorted here. The order is what lets the loop pick the
        // nearest later day first and the earliest passed day as the fallback.
        Collections.sort(myDaysString, new Comparator<String>() {
            public int compare(String s1, String s2) {
                if (WeekDays.valueOf(s1).getWeekDayInt() > WeekDays.valueOf(s2).getWeekDayInt())
                    return 1;
                else if (WeekDays.valueOf(s1).getWeekDayInt() < WeekDays.valueOf(s2).getWeekDayInt())
                    return -1;
                else
                    return 0;
            }
        });

        int dayDifference = 0;
        int dayDifferenceNumber = 0;
        Boolean setNow = false;
        for (String day : myDaysString) {
            int myDayNumber = WeekDays.valueOf(day).getWeekDayInt();
            dayDifference = myDayNumber - dayOfWeekNumber;
            if (dayDifference < 0) {//A day has passed save it for later
                // Only the earliest passed day is kept; it is used when no later day exists this
                // week.
                if (dayDifferenceNumber == 0)
                    dayDifferenceNumber = myDayNumber;

            } else if (dayDifference > 0) {
                dayDifferenceNumber = myDayNumber;
                break;
            } else {
                //  current day check if it passed
                if (isWithinTimeWindow(tracker)) {
                    setNow = true;
                    //we want to set an alarm now
                    break;
                } else if (now_time_int < formatted_start_tme) {
                    dayDifferenceNumber = myDayNumber;
                    break;
                } else if (now_time_int >= formatted_end_tme) {
                    // today's time window has passed, check the next day
                    if (dayDifferenceNumber == 0)
                        dayDifferenceNumber = myDayNumber;
                }
            }
        }
        if (setNow) {

            Date now = new Date();
            Integer hour = Integer.parseInt(now_time.substring(0, 2));
            Integer minute = Integer.parseInt(now_time.substring(2, 4));
        }

        // An empty day list throws IndexOutOfBoundsException here.
        WeekDays dayOfTheWeek = WeekDays.valueOf(myDaysString.get(0));
        Calendar calendar = Calendar.getInstance();
        if (!setNow) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, starthour);
            calendar.set(Calendar.MINUTE, startminute);
            // dayDifferenceNumber is used directly as a Calendar.DAY_OF_WEEK value. Seconds are
            // left as they are now.
            calendar.set(Calendar.DAY_OF_WEEK, dayDifferenceNumber);
            Calendar nowCalendar = Calendar.getInstance();
            WeekDays nowDay = WeekDays.valueOf(simpleDateformat.format(nowCalendar.getTime()));
            int nowDayNumber = nowDay.getWeekDayInt();
            //To avoid scheduling alarm for the passed time we are comparing calendar to now.
            if (calendar.before(nowCalendar))
                calendar.add(Calendar.DAY_OF_WEEK, 7);
        } else {
            // Inside an active window, the first run is one minute from now.
            calendar.setTimeInMillis(System.currentTimeMillis() + 60 * 1000);
        }
        return calendar;
    }

    public static boolean isActiveNow(ModelTracker tracker) {
        return isWithinTimeWindow(tracker) && tracker.getTrackerState().equals(TrackerState.ON.toString());
    }

    /**
     * scheduleAlarm skips on-demand trackers and trackers without a start time, so for those a
     * reset only cancels.
     */
    static void resetAlarm(ModelTracker tracker) {
        AppLogger.log(Log.INFO, "TrackerUtilities.resetTracker", "resetting alarm for Tracker - " + tracker.getName());
        cancelAlarm(tracker);
        scheduleAlarm(tracker);
    }

    /**
     * The cancel first keeps one alarm per tracker when scheduling is repeated.
     */
    public static void scheduleAlarm(ModelTracker tracker) {
        Log.d("Scheduling new alarm", "new Alarm");

        if (!tracker.isOnDemand() && tracker.getStarttime() != null) {
            AppLogger.log(Log.INFO, "TrackerUtilities.scheduleAlarms", "schedule alarm for Tracker - " + tracker.getName());

            cancelAlarm(tracker);
            Calendar dayTime = getTimeToSetNextAlarm(tracker);
            setAlarm(dayTime, tracker);
        }
    }

    public static void setAlarm(Calendar timeToRun, ModelTracker tracker) {

        AppLogger.log(Log.INFO, "TrackerUtilities.setAlarm", "setting next alarm time for Tracker - " + tracker.getName() + " at " + timeToRun);

        Context context = ApplicationFile.getInstance().getApplicationContext();

        Intent alarmIntent = new Intent(context, TrackerService.class);
        Bundle trackerData = new Bundle();
        int requestID = AppUtils.sha256Hash(tracker.getTrackerId().toString()).intValue();

        try {
            trackerData.putString("BUNDLE_KEY_TRACKERINFO", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tracker));
            trackerData.putInt("BUNDLE_KEY_INTENT_ID", requestID);
            alarmIntent.putExtras(trackerData);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so each alarm carries the latest tracker JSON.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, requestID,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The frequency is in minutes, e.g. 15 gives 900000 ms. Since API 19 repeating alarms are
        // inexact, so ticks can drift.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                timeToRun.getTimeInMillis(),
                tracker.getFrequency() * 1000 * 60, // 1000 * 60 = 1 minute
                alarmPendingIntent
        );
        tracker.setIsAlarmActive(true);
        tracker.save();
    }

    /**
     * Only the first target entry decides the state. With no target the state is unchanged but the
     * tracker is still saved.
     */
    public static void setupTrackerState(ModelTracker tracker, String optionSelected, ModelGroupMember user) {
        AppLogger.log(Log.INFO, "TrackerUtilities.resetTracker.start", "setting up " + optionSelected + " info of tracker - " + tracker.toString());

        // For a new tracker, ALL turns it ON; an admin with a USER target or a non-admin with an
        // ADMIN target gets OFF; anything else is ON.
        if (optionSelected.equals("TRACKER_ADDED")) {
            if (tracker.getTarget() != null && tracker.getTarget().size() > 0) {
                String target = tracker.getTarget().get(0);
                if (target.equals(AccessRoleType.ALL.toString())) {
                    tracker.setTrackerState(TrackerState.ON.toString());
                } else if ((user.isAdmin() && target.equals(AccessRoleType.USER.toString()) ||
                        (!user.isAdmin() && target.equals(AccessRoleType.ADMIN.toString())))) {
                    tracker.setTrackerState(TrackerState.OFF.toString());
                } else {
                    tracker.setTrackerState(TrackerState.ON.toString());
                }
            }
        } else {
            // on-demand trackers keep the stored start time
            ModelTracker dbTracker = AppContainer.Companion.getInstance().getTrackerRepository()
                    .findByGroupAndTracker(tracker.getGroupId(), tracker.getTrackerId());
            if (dbTracker != null && tracker.isOnDemand()) {
                tracker.setStarttime(dbTracker.getStarttime());
            }

            if (tracker.getTarget() != null && tracker.getTarget().size() > 0) {
                String target = tracker.getTarget().get(0);
                if (target.equals(AccessRoleType.ALL.toString())) {
                    tracker.setTrackerState(TrackerState.ON.toString());
                } else if ((user.isAdmin() && target.equals(AccessRoleType.USER.toString())) ||
                        (!user.isAdmin() && !target.equals(AccessRoleType.USER.toString()))) {
                    tracker.setTrackerState(TrackerState.OFF.toString());
                } else {
                    tracker.setTrackerState(TrackerState.ON.toString());
                }
            }
        }

        tracker.save();
        AppLogger.log(Log.INFO, "TrackerUtilities.resetTracker.end", "Tracker info saved - " + tracker.toString());
    }

}
