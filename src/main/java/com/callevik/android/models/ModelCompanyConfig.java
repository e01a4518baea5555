package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCompanyConfig implements Serializable {

    @JsonProperty("companyId")
    private UUID companyId;
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("baseUrl")
    private String baseUrl;
    @JsonProperty("companyAuthConfig")
    private CompanyAuthConfig companyAuthConfig;
    @JsonProperty("timeOutConfiguration")
    private TimeoutConfiguration timeOutConfiguration;
    @JsonProperty("supportedLanguages")
    private ArrayList<String> supportedLanguages;
    @JsonProperty("groupSettings")
    private GroupSettings groupSettings;
    @JsonProperty("whiteLabelConfiguration")
    private HashMap<String, Object> whiteLabelConfiguration;
    @JsonProperty("displayConfiguration")
    private DisplayConfiguration displayConfiguration;
    @JsonProperty("scopeRolePermissionEnabled")
    private Boolean scopeRolePermissionEnabled;
    @JsonProperty("retryCountForApiCallsFromApp")
    private HashMap<String, Object> retryCountForApiCallsFromApp;

    public UUID getCompanyId() {
        return companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public CompanyAuthConfig getCompanyAuthConfig() {
        return companyAuthConfig;
    }

    public TimeoutConfiguration getTimeOutConfiguration() {
        return timeOutConfiguration;
    }

    public ArrayList<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    public GroupSettings getGroupSettings() {
        return groupSettings;
    }

    public HashMap<String, Object> getWhiteLabelConfiguration() {
        return whiteLabelConfiguration;
    }

    public DisplayConfiguration getDisplayConfiguration() {
        return displayConfiguration;
    }

    public Boolean getScopeRolePermissionEnabled() {
        return scopeRolePermissionEnabled;
    }

    public HashMap<String, Object> getRetryCountForApiCallsFromApp() {
        return retryCountForApiCallsFromApp;
    }

}
