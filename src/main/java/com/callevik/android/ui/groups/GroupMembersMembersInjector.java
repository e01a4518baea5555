/*
 * Stores an ActivityGroupMemberPresenter into an ActivityGroupMembers' presenter field.
 */
package com.callevik.android.ui.groups;

public final class GroupMembersMembersInjector {
  public static void injectPresenter(ActivityGroupMembers instance,
      ActivityGroupMemberPresenter<ActivityGroupMemberView> presenter) {
    instance.presenter = presenter;
  }
}
