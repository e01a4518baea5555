/*
 * Serializable settings bean for one action-bar field, holding a title, a map of
 * BackgroundConfiguration values keyed by string, the list of interfaces it shows on, and a nested
 * localisation map. getLocalisedFieldTitle passes the localisation map, the key "fieldTitle", the
 * String type and the plain fieldTitle to LocaleUtils.getPreferenceValue, so the localised title
 * always comes from that lookup.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.locale.LocaleUtils;

/**
 * Formats a particular field for display in the action bar.
 * Holds a background configuration for each display mode.
 */
public class ActionBarItemDisplayConfiguration implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 3546128469392989239L;
    public ActionBarItemDisplayConfiguration(){}

    private HashMap<String,BackgroundConfiguration> fieldDisplayConfiguration;
    private String fieldTitle;
    private List<String> visibleOnInterface;
    /**
     * Outer keys select an entry and inner maps hold the values that LocaleUtils looks up, here
     * under "fieldTitle".
     */
    private HashMap<String,HashMap<String,Object>> localisationMap;

    /**
     * Jackson skips this derived getter, so JSON holds only the raw fieldTitle and not a second
     * localised copy.
     */
    @JsonIgnore
    public String getLocalisedFieldTitle(){
        return LocaleUtils.getPreferenceValue(getLocalisationMap(),"fieldTitle",String.class,fieldTitle);
    }

    public HashMap<String, BackgroundConfiguration> getFieldDisplayConfiguration() {
        return fieldDisplayConfiguration;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public List<String> getVisibleOnInterface() {
        return visibleOnInterface;
    }

    public void setFieldDisplayConfiguration(HashMap<String, BackgroundConfiguration> fieldDisplayConfiguration) {
        this.fieldDisplayConfiguration = fieldDisplayConfiguration;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public void setVisibleOnInterface(List<String> visibleOnInterface) {
        this.visibleOnInterface = visibleOnInterface;
    }
}
