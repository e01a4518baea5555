/*
 * Declares the component method that injects a ChatListFragment; ChatListFragmentInjectBase calls
 * it once per fragment.
 */
package com.callevik.android.ui.chat;

public interface ChatListInjector {
  void injectFragment(ChatListFragment fragment);
}
