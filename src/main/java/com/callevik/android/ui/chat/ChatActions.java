package com.callevik.android.ui.chat;

/**
 * The set of actions a chat list host offers on chats (ChatListFragment.Host). Nothing calls
 * members on it.
 */
public interface ChatActions {
}
