/*
 * Lets a dependency component fill in a FormChatListFragment's fields through inject.
 */
package com.callevik.android.ui.chat.viewholders;

public interface FormChatFragmentInjector {

  void inject(FormChatListFragment homeFragment);
}
