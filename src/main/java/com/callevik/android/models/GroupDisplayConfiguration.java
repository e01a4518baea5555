package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDisplayConfiguration implements Serializable {

    @JsonProperty("showChatAndFormSeparately")
    private Boolean showChatAndFormSeparately;
    @JsonProperty("defaultContentTypeInTimelineView")
    private String defaultContentTypeInTimelineView;
    @JsonProperty("renderCardLayout")
    private Boolean renderCardLayout;
    @JsonProperty("backgroundColor")
    private String backgroundColor;

    public Boolean getShowChatAndFormSeparately() {
        return showChatAndFormSeparately;
    }

    public String getDefaultContentTypeInTimelineView() {
        return defaultContentTypeInTimelineView;
    }

    public Boolean getRenderCardLayout() {
        return renderCardLayout;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

}
