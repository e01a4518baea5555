/*
 * Static setters that write dependencies into a ChatListPresenter's fields. setRouter stores an
 * EventHub in eventTracker, setInteractor stores a ServiceProvider in apiFactory, and
 * setPreferences stores the Preferences in preferences.
 */
package com.callevik.android.ui.chat;

import api.ServiceProvider;

import com.callevik.android.types.Preferences;

import events.EventHub;

public final class ChatListPresenterInjector<V extends ChatListView> {
  public static <V extends ChatListView> void setRouter(ChatListPresenter<V> chatListPresenter,
      EventHub eventHub) {
    chatListPresenter.eventTracker = eventHub;
  }

  public static <V extends ChatListView> void setInteractor(ChatListPresenter<V> chatListPresenter,
      ServiceProvider interactor) {
    chatListPresenter.apiFactory = interactor;
  }

  public static <V extends ChatListView> void setPreferences(ChatListPresenter<V> chatListPresenter,
      Preferences preferences) {
    chatListPresenter.preferences = preferences;
  }
}
