package com.callevik.android.ui.chat.bulkaction;

import java.io.Serializable;

/**
 * One picked form card of a bulk action: the answer, its form and its group, as the server's
 * bulk routes take them. Travels in intent extras as part of a Serializable list.
 */
public class FormAnswerIdentifier implements Serializable {
    private String formAnswerId;
    private String formId;
    private String groupId;

    public FormAnswerIdentifier() {
    }

    public FormAnswerIdentifier(String formAnswerId, String formId, String groupId) {
        this.formAnswerId = formAnswerId;
        this.formId = formId;
        this.groupId = groupId;
    }

    public String getFormAnswerId() {
        return formAnswerId;
    }

    public String getFormId() {
        return formId;
    }

    public String getGroupId() {
        return groupId;
    }
}
