/*
 * Serializable request payload that groups an action button, its action value, and UUID
 * identifiers for an answer, company, form and group. Every field except actionButton is private
 * and reached through a getter/setter pair. actionButton is public and has no accessors, so
 * callers read and write it directly.
 */
package com.callevik.android.models.payment;

import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;

import java.io.Serializable;
import java.util.UUID;

public class PaymentRequestBody implements Serializable {

    /**
     * Fixed version id, so serialized instances stay compatible while the field layout matches.
     */
    private static final long serialVersionUID = 6021678302877655655L;

    public Action actionButton;
    private ActionValue actionValue;
    /**
     * Each identifier is null until set, and nothing in this class checks that any of them is
     * filled in.
     */
    private UUID answerId;
    private UUID companyId;
    private UUID formId;
    private UUID groupId;

    public ActionValue getActionValue() {
        return actionValue;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }
}
