/*
 * Declares the component method that injects a HorizontalChatListFragment;
 * HorizontalChatListInjectBase calls it.
 */
package com.callevik.android.ui.chat;

public interface HorizontalChatListComponent {
  void inject(HorizontalChatListFragment fragment);
}
