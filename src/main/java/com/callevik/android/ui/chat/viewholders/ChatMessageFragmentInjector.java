/*
 * Lets a dependency component fill in a ChatMessageListFragment's fields through inject.
 */
package com.callevik.android.ui.chat.viewholders;

public interface ChatMessageFragmentInjector {
  void inject(ChatMessageListFragment chatFragment);
}
