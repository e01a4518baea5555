/*
 * Declares one callback that receives an ActivityCreateGroupAddMember when a group member is
 * added.
 */
package com.callevik.android.ui.groups;

public interface GroupAddMemberListener {
    void onGroupMemberAdded(ActivityCreateGroupAddMember activityCreateGroupAddMember);
}
