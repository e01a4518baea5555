package com.callevik.android.ui.chat.bulkaction;

import java.util.List;

/**
 * Body of a bulk status change: one action value applied to every picked answer.
 */
public class BulkActionStatusChange {
    private final ActionValueBulkStatus actionValueBulkStatus;
    private final List<FormAnswerIdentifier> formAnswerIdentifiers;

    public BulkActionStatusChange(ActionValueBulkStatus actionValueBulkStatus,
                                  List<FormAnswerIdentifier> formAnswerIdentifiers) {
        this.actionValueBulkStatus = actionValueBulkStatus;
        this.formAnswerIdentifiers = formAnswerIdentifiers;
    }

    public ActionValueBulkStatus getActionValueBulkStatus() {
        return actionValueBulkStatus;
    }

    public List<FormAnswerIdentifier> getFormAnswerIdentifiers() {
        return formAnswerIdentifiers;
    }
}
