/*
 * Stores a tracker's schedule and state in the "ModelTracker" table: start and end times as HHmm
 * strings, frequencies, days of week and targets. Changing the state through either setter also
 * copies it into the owning ModelGroup, saves that group and posts a GroupHolder event.
 * currentTimeLiesBetweenTrackersTime compares the current clock time with the start and end times.
 * getLocal and doesExist look up the stored copy by groupId and trackerId.
 */
package com.callevik.android.models;

import android.util.Log;

import app.events.GroupHolder;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.enums.TrackerState;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelTracker")
public class ModelTracker extends BaseModel implements Serializable {
    /*
     * Class Constants for column names
     * */
    public static final String TRACKER_ID = "trackerId";
    public static final String GROUP_ID = "groupId";

    /**
     * trackerId is the primary key, but getLocal looks the row up by both groupId and trackerId.
     */
    @DatabaseField(id = true)
    UUID trackerId;

    @DatabaseField
    UUID groupId;

    @DatabaseField
    String name;

    @DatabaseField
    Boolean isAlarmActive;

    /**
     * Expected to be digits in HHmm form such as "0930". Integer.parseInt in
     * currentTimeLiesBetweenTrackersTime throws on null or non-numeric text.
     */
    @DatabaseField
    String starttime;

    @DatabaseField
    String endtime;

    @DatabaseField
    int frequency;

    @DatabaseField
    int submitFrequency;

    @DatabaseField
    String trackerState;

    @DatabaseField
    private boolean onDemand;

    @DatabaseField
    private boolean enableManualSwitch;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> target;

    /**
     * A raw list stored as a serialized blob; the code does not fix its element type.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList dayofweek;

    public Boolean getIsAlarmActive() {
        // A missing value reads as false rather than null.
        return isAlarmActive == null ? Boolean.FALSE : isAlarmActive;
    }

    public String getTrackerState() {
        // A null state reads as the string form of TrackerState.ON.
        return trackerState == null ? TrackerState.ON.toString() : trackerState;
    }

    @JsonIgnore
    public boolean isTrackerStateOn() {
        // Unlike getTrackerState, this treats a null state as not on.
        if (trackerState == null) {
            return false;
        } else {
            return trackerState.equals(TrackerState.ON.toString());
        }
    }

    @JsonIgnore
    public void setTrackerState(String trackerState) {
        // Without a groupId the group is not touched, and only this object's field changes.
        if (groupId != null) {
            ModelGroup groupById = AppContainer.Companion.getInstance().getGroupRepository().getGroup(getGroupId());
            if (groupById != null) {
                groupById.setTrackerStateInfo(trackerState);
                try {
                    // A save failure is printed and swallowed. The field below is still assigned,
                    // so the tracker and its group can then hold different states.
                    AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(groupById);
                    EventBus.getDefault().post(new GroupHolder());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        this.trackerState = trackerState;
    }

    public void setTrackerStateAndDontCancelAlarm(String trackerState) {
        // Unlike setTrackerState, this calls the repository even when groupId is null.
        ModelGroup groupById = AppContainer.Companion.getInstance().getGroupRepository().getGroup(getGroupId());
        if (groupById != null) {
            groupById.setTrackerStateInfo(trackerState);
            try {
                AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(groupById);
                EventBus.getDefault().post(new GroupHolder());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        this.trackerState = trackerState;
    }

    /*
     * Checks whether the current HHmm time lies within the tracker's start and end time,
     * also for ranges that pass midnight
     * */
    @JsonIgnore
    public boolean currentTimeLiesBetweenTrackersTime() {
        Log.d("Scheduled Service", "currentTimeLiesBetweenTrackersTime");
        int startTime = Integer.parseInt(getStarttime());
        int endTime = Integer.parseInt(getEndtime());
        Date date = new Date();
        String full = new SimpleDateFormat("HHmm").format(date);
        int now = Integer.parseInt(full);
        // True when the range wraps past midnight, for example start 2200 and end 0600.
        Boolean isEndBeforeStart = (startTime - endTime) > 0;
        if (isEndBeforeStart) {
            // For 2200 to 0600, 2300 passes the second test (after both times) and 0300 passes the
            // first (before both). 1200 fails both and falls through to return false. The start is
            // inclusive and the end exclusive, so 0600 gives false.
            if ((now <= startTime && now < endTime) || (now >= startTime && now > endTime)) {
                return true;
            }
        }
        // Covers a same-day range with an inclusive start and an exclusive end. For 0900 to 1700
        // the result is true at 0900 and false at 1700, and equal start and end times never match.
        if (now < endTime && now >= startTime) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    public boolean doesExist() {
        // The tracker exists when the repository returns a row for this groupId and trackerId
        // pair.
        ModelTracker local = getLocal();
        if (local == null) {
            return false;
        } else {
            return true;
        }
    }

    public void setIsAlarmActive(Boolean isAlarmActive) {
        this.isAlarmActive = isAlarmActive;
    }

    @JsonIgnore
    public ModelTracker getLocal() {
        ModelTracker localTracker = AppContainer.Companion.getInstance().getTrackerRepository().findByGroupAndTracker(groupId, trackerId);
        return localTracker;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setSubmitFrequency(int submitFrequency) {
        this.submitFrequency = submitFrequency;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setEnableManualSwitch(boolean enableManualSwitch) {
        this.enableManualSwitch = enableManualSwitch;
    }

    public boolean getEnableManualSwitch() {
        return enableManualSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getSubmitFrequency() {
        return submitFrequency;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getTrackerId() {
        return trackerId;
    }

    public void setDayofweek(ArrayList dayofweek) {
        this.dayofweek = dayofweek;
    }

    public ArrayList getDayofweek() {
        return dayofweek;
    }

    public ArrayList<String> getTarget() {
        return target;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setTrackerId(UUID trackerId) {
        this.trackerId = trackerId;
    }

}
