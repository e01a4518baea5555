/*
 * Declares the single entry point that fills the injected members of an ActivityChatScreen.
 */
package com.callevik.android.ui.chat;

public interface ActivityChatScreenComponent {
  void inject(ActivityChatScreen activity);
}
