package com.callevik.android.ui.chat;

import java.io.Serializable;

/**
 * The sender of a replied-to chat, carried inside ParentChat.
 */
public class ParentChatSender implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
