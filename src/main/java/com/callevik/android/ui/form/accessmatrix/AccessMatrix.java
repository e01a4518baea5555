package com.callevik.android.ui.form.accessmatrix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessMatrix implements Serializable {

    @JsonProperty("visibility")
    private String visibility;
    @JsonProperty("mandatory")
    private Boolean mandatory;
    @JsonProperty("readOnly")
    private Boolean readOnly;
    @JsonProperty("appendOnly")
    private Boolean appendOnly = false;
    @JsonProperty("answer")
    private Object answer;
    @JsonProperty("defaultMediaName")
    private String defaultMediaName;

    public AccessMatrix() {
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public Boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Boolean isAppendOnly() {
        return appendOnly;
    }

    public void setAppendOnly(Boolean appendOnly) {
        this.appendOnly = appendOnly;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public String getDefaultMediaName() {
        return defaultMediaName;
    }

    public void setDefaultMediaName(String defaultMediaName) {
        this.defaultMediaName = defaultMediaName;
    }

}
