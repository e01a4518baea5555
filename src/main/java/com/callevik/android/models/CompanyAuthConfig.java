package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyAuthConfig implements Serializable {

    @JsonProperty("signInOrder")
    private ArrayList<String> signInOrder;
    @JsonProperty("secretType")
    private String secretType;
    @JsonProperty("ssoConfigs")
    private ArrayList<SsoConfig> ssoConfigs;
    @JsonProperty("signUpConfig")
    private SignUpConfig signUpConfig;
    @JsonProperty("maxInvalidLoginAttemptLimit")
    private Integer maxInvalidLoginAttemptLimit;
    @JsonProperty("passwordConfig")
    private PasswordConfig passwordConfig;
    @JsonProperty("allowPasswordResetOnAccountLock")
    private Boolean allowPasswordResetOnAccountLock;
    @JsonProperty("hideOneResourceBranding")
    private Boolean hideOneResourceBranding;

    public ArrayList<String> getSignInOrder() {
        return signInOrder;
    }

    public String getSecretType() {
        return secretType;
    }

    public ArrayList<SsoConfig> getSsoConfigs() {
        return ssoConfigs;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig;
    }

    public Integer getMaxInvalidLoginAttemptLimit() {
        return maxInvalidLoginAttemptLimit;
    }

    public PasswordConfig getPasswordConfig() {
        return passwordConfig;
    }

    public Boolean isAllowPasswordResetOnAccountLock() {
        return allowPasswordResetOnAccountLock;
    }

    public Boolean isHideOneResourceBranding() {
        return hideOneResourceBranding;
    }

}
