package com.callevik.android.ui.form.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFormSetting implements Serializable {

    @JsonProperty("formsList")
    private ArrayList<UUID> formsList;
    @JsonProperty("hidePopFormMenuForParticularGroup")
    private boolean hidePopFormMenuForParticularGroup;

    public ModelFormSetting() {
    }

    public ArrayList<UUID> getFormsList() {
        return formsList;
    }

    public void setFormsList(ArrayList<UUID> formsList) {
        this.formsList = formsList;
    }

    public boolean isHidePopFormMenuForParticularGroup() {
        return hidePopFormMenuForParticularGroup;
    }

    public void setHidePopFormMenuForParticularGroup(boolean hidePopFormMenuForParticularGroup) {
        this.hidePopFormMenuForParticularGroup = hidePopFormMenuForParticularGroup;
    }

}
