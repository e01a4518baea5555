/*
 * Assigns a given ChatFormPresenter to a FormChatListFragment's package-visible presenter field,
 * so injection code can set it from outside.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.ui.chat.ChatListView;

public final class FormChatPresenterInjector {
  public static void injectPresenter(
          FormChatListFragment formChatFragment, ChatFormPresenter<ChatListView> presenter) {
    formChatFragment.presenter = presenter;
  }
}
