/*
 * Callback that receives a ChatsApplyFiltersFragment once it is ready.
 */
package com.callevik.android.ui.chat;

public interface ChatsApplyFiltersView {
  void onFiltersFragmentReady(ChatsApplyFiltersFragment f);
}
