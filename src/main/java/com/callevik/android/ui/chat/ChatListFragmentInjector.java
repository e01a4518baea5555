/*
 * Static setters that write already built presenters into ChatListFragment, one field per method:
 * chatListPresenter and chatScreenPresenter. Nothing is checked, so a null argument leaves that
 * field null.
 */
package com.callevik.android.ui.chat;

/**
 * Injector for {@link com.callevik.android.ui.chat.ChatListFragment}
 */
public final class ChatListFragmentInjector {
  public static void injectPresenter(
      ChatListFragment chatListFragment, ChatListPresenter<ChatListView> presenter) {
    chatListFragment.chatListPresenter = presenter;
  }

  public static void injectActivityPresenter(
      ChatListFragment chatListFragment, ActivityChatScreenPresenter<Object> presenter) {
    chatListFragment.chatScreenPresenter = presenter;
  }
}
