/*
 * Component contract that injects an ActivityGroupMemberToAddList; HiltGroupMemberToAddActivity
 * calls it once.
 */
package com.callevik.android.ui.groups;

/** @hide */
public interface MemberToAddListInjector {

  void injectMemberToAddList(ActivityGroupMemberToAddList activityMembers);
}
