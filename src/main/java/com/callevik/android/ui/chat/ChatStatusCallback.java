package com.callevik.android.ui.chat;

/**
 * Callback that hands a ChatStatusActivity to its implementer.
 */
public interface ChatStatusCallback {
    void showChatStatus(ChatStatusActivity chatStatusActivity);
}
