package com.callevik.android.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The title and body of an alert, as read from the alert's content map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Content {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
