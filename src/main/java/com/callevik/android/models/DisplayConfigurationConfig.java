/*
 * Data model for display settings, holding a display name, logo and link URLs, and a list of
 * display items, with plain getters and setters. JSON properties it does not declare are ignored,
 * so such JSON still deserializes. It is Java-serializable with a fixed version id.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayConfigurationConfig implements Serializable {

    /**
     * Serialized copies stay readable only while this id is unchanged.
     */
    private static final long serialVersionUID = -346732334443182552L;

    private String baseUrl;
    /**
     * Stays null when the JSON omits it; no empty default is set.
     */
    private List<DisplayItem> displayItems;
    private String displayName;
    private String logoUrl;
    private String privacyUrl;
    private String squareLogo;
    private String termsUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<DisplayItem> getDisplayItems() {
        return displayItems;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getSquareLogo() {
        return squareLogo;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDisplayItems(List<DisplayItem> displayItems) {
        this.displayItems = displayItems;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setSquareLogo(String squareLogo) {
        this.squareLogo = squareLogo;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }
}
