package com.callevik.android.ui.caseManagement;

public interface CaseListener {
    /**
     * Receives the case's unread comment count.
     */
    void onUnreadCountChanged(Long unreadCount);

}
