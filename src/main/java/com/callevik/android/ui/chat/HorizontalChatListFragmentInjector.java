/*
 * Static helper that assigns a built ChatListPresenter to the presenter field of
 * HorizontalChatListFragment.
 */
package com.callevik.android.ui.chat;

public final class HorizontalChatListFragmentInjector {
  public static void injectPresenter(
      HorizontalChatListFragment horizontalChatListFragment,
      ChatListPresenter<ChatListView> presenter) {
    horizontalChatListFragment.presenter = presenter;
  }
}
