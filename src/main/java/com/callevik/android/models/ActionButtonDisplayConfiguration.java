/*
 * Serializable bean for how an action button is drawn: fill type, size, orientation, an edit-mode
 * label and a nested ButtonConfiguration. Callers read and write each of these through its getter
 * and setter.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ActionButtonDisplayConfiguration implements Serializable{
    /**
     * These constants name the expected strings for fillType, size and orientation, but the
     * setters store any string without checking it against them.
     */
    public static final String FILLED = "FILLED",UNFILLED="UNFILLED";
    public static final String SMALL = "SMALL",REGULAR="REGULAR",LARGE="LARGE";
    public static final String HORIZONTAL = "HORIZONTAL", VERTICAL="VERTICAL";

    private static final long serialVersionUID = -3685587504273318556L;

    private String fillType;
    private String orientation;
    private String size;
    /**
     * This text is separate from buttonConfiguration and is only stored and returned here.
     */
    private String editModeActionText;
    private ButtonConfiguration buttonConfiguration;

    public ActionButtonDisplayConfiguration() {
    }

    public ButtonConfiguration getButtonConfiguration() {
        return buttonConfiguration;
    }

    public String getEditModeActionText() {
        return editModeActionText;
    }

    public String getFillType() {
        return fillType;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getSize() {
        return size;
    }

    public void setButtonConfiguration(ButtonConfiguration buttonConfiguration) {
        this.buttonConfiguration = buttonConfiguration;
    }

    public void setEditModeActionText(String editModeActionText) {
        this.editModeActionText = editModeActionText;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
