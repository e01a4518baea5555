/*
 * Callback that receives the list of chats once they are loaded.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.models.ModelChat;

import java.util.ArrayList;

public interface ChatsLoadedCallback {
	void onChatsLoaded(ArrayList<ModelChat> chatList);
}
