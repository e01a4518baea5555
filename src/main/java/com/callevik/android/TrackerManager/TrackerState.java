package com.callevik.android.TrackerManager;

import com.callevik.android.models.ModelTracker;

/**
 * Brings the stored trackers' alarms back when the process starts (ApplicationFile.registerTrackers):
 * pending alarms do not outlive a reboot or a force stop.
 */
public final class TrackerState {
    private TrackerState() {
    }

    /**
     * A tracker whose alarm was running keeps it, whatever its state: switching a tracker off keeps
     * its alarm too (ActivityTrackerInfo).
     */
    public static void register(ModelTracker tracker) {
        if (tracker.getIsAlarmActive())
            TrackerUtilities.scheduleAlarm(tracker);
    }

    /**
     * A tracker that is on gets its alarm, as when it is switched on.
     */
    public static void start(ModelTracker tracker) {
        TrackerUtilities.scheduleAlarm(tracker);
    }
}
