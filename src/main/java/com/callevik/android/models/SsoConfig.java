package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One single-sign-on entry of the company's auth config: its kind (e.g. "ADFS") and the page the
 * sign-in starts on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SsoConfig implements Serializable {

    @JsonProperty("ssoType")
    private String ssoType;
    @JsonProperty("loginUrl")
    private String loginUrl;

    public String getSsoType() {
        return ssoType;
    }

    public String getLoginUrl() {
        return loginUrl;
    }
}
