package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationChatTemplate implements Serializable {

    @JsonProperty("textTemplate")
    private String textTemplate;
    @JsonProperty("tokens")
    private List<NotificationToken> tokens;

    public NotificationChatTemplate() {
    }

    public String getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public List<NotificationToken> getTokens() {
        return tokens;
    }

    public void setTokens(List<NotificationToken> tokens) {
        this.tokens = tokens;
    }

}
