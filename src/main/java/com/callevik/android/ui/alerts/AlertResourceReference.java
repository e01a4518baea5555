/*
 * Plain mutable holder naming the answer, form and group an alert points to, plus a target string;
 * the setters do no checks and every field stays null until set.
 */
package com.callevik.android.ui.alerts;

import java.util.UUID;

public class AlertResourceReference {
    private UUID answerId;
    private UUID formId;
    private UUID groupId;
    private String target;

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getTarget() {
        return target;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
