/*
 * Component contract that injects an ActivityGroupMembers; HiltGroupMembersActivity calls it once.
 */
package com.callevik.android.ui.groups;

/** @hide */
public interface GroupMembersInjector {

  void injectGroupMembers(ActivityGroupMembers activityGroupMembers);
}
