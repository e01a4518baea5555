/*
 * Injection contract ActivityInvitationsBase casts the activity's component to.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface ActivityInvitationsInjector {
  void inject(ActivityInvitations activityInvitations);
}
