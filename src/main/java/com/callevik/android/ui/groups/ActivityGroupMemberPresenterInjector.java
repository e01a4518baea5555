/*
 * Assigns an EventHub to an already built ActivityGroupMemberPresenter's eventPublisher field. The
 * factory's constructor call does not supply one.
 */
package com.callevik.android.ui.groups;

import events.EventHub;

public final class ActivityGroupMemberPresenterInjector<V extends ActivityGroupMemberView> {
  public static <V extends ActivityGroupMemberView> void injectHelper(
      ActivityGroupMemberPresenter<V> instance, EventHub eventHub) {
    instance.eventPublisher = eventHub;
  }
}
