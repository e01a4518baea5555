/*
 * Static helper that assigns an already built presenter directly to ActivityChatScreen's presenter
 * field.
 */
package com.callevik.android.ui.chat;

public final class ActivityChatScreenInjector {
  public static void injectPresenter(ActivityChatScreen activityChatScreen,
      ActivityChatScreenPresenter<Object> presenter) {
    activityChatScreen.presenter = presenter;
  }
}
