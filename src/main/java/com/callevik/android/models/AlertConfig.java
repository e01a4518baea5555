package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertConfig implements Serializable {

    @JsonProperty("priority")
    private String priority;
    @JsonProperty("priorityColor")
    private String priorityColor;
    @JsonProperty("audio")
    private String audio;
    @JsonProperty("audioFrequency")
    private Integer audioFrequency;
    @JsonProperty("swipable")
    private Boolean swipable;

    public String getPriority() {
        return priority;
    }

    public String getPriorityColor() {
        return priorityColor;
    }

    public String getAudio() {
        return audio;
    }

    public Integer getAudioFrequency() {
        return audioFrequency;
    }

    public Boolean isSwipable() {
        return swipable;
    }

}
