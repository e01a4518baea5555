/*
 * Declares the component method that injects a ChatSearchResultFragment;
 * ChatSearchResultInjectBase calls it.
 */
package com.callevik.android.ui.chat;

public interface ChatSearchResultComponent {
  void inject(ChatSearchResultFragment fragment);
}
