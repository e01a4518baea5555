package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayConfiguration implements Serializable {

    @JsonProperty("displayItems")
    private ArrayList<DisplayItem> displayItems;
    @JsonProperty("termsUrl")
    private String termsUrl;
    @JsonProperty("privacyUrl")
    private String privacyUrl;
    @JsonProperty("squareLogo")
    private String squareLogo;

    public ArrayList<DisplayItem> getDisplayItems() {
        return displayItems;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getSquareLogo() {
        return squareLogo;
    }

}
