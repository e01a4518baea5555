package com.callevik.android.ui.caseManagement;

public interface CaseListener {
    /**
     * Receives a single entity id as a Long.
     */
    void onLongResult(Long entityId);

}
