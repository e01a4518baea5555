/*
 * Assigns a given ChatMessagePresenter to a ChatMessageListFragment's package-visible presenter
 * field, so injection code can set it from outside.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.ui.chat.ChatListView;

public final class ChatMessagePresenterInjector {
  public static void injectPresenter(
          ChatMessageListFragment chatFragment, ChatMessagePresenter<ChatListView> presenter) {
    chatFragment.presenter = presenter;
  }
}
