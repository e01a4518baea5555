/*
 * Recurrence settings for a scheduled task, read by Jackson with unknown properties ignored. They
 * hold a recurrence type compared against ModelTask's EVERYX constants and an interval count.
 * getReadableRecurrencyType turns the type into one of the unit words WEEK, DAY, HOUR or MONTH.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.callevik.android.dto.ModelTask;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleConfig implements Serializable {

    private static final long serialVersionUID = 2981276415675608454L;

    private String recurrenceType;

    /**
     * A boxed Integer, so it stays null when the JSON leaves it out.
     */
    private Integer recurrenceInterval;

public static String WEEK="WEEK";
public static String DAY="DAY";
public static String HOUR="HOUR";
public static String MONTH="MONTH";

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public Integer getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public void setRecurrenceInterval(Integer recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    /**
     * JsonIgnore keeps this derived value out of serialized JSON. recurrenceType must be non-null,
     * since equals is called on it. For example, ModelTask.EVERYXHOUR maps to HOUR.
     */
    @JsonIgnore
    public String getReadableRecurrencyType(){
        if(recurrenceType.equals(ModelTask.EVERYXDAY))
            return DAY;
     else if(recurrenceType.equals(ModelTask.EVERYXHOUR))
            return HOUR;
        else if(recurrenceType.equals(ModelTask.EVERYXMONTH))
            return MONTH;
        else if(recurrenceType.equals(ModelTask.EVERYXWEEK))
            return WEEK;
            // The fallback: any type that matches none of the four constants reads as DAY.
            return DAY;
    }

}
