/*
 * Serializable data holder for four nullable fields: an action type, a value, an auto-trigger flag
 * and a status. Each field is read and written through a plain getter and setter, with no checks
 * or defaults.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;

public class OnFail implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3181232793118401009L;

    private String actionType;

    private String value;

    /**
     * Boxed Boolean, so it stays null until set, and unboxing an unset value throws
     * NullPointerException.
     */
    private Boolean autoTrigger;

    private String status;

    public String getActionType() {
        return actionType;
    }

    public Boolean getAutoTrigger() {
        return autoTrigger;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAutoTrigger(Boolean autoTrigger) {
        this.autoTrigger = autoTrigger;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
