/*
 * Carries a group id together with the member list for that group; both are plain fields with no
 * checks, so either can be null.
 */
package com.callevik.android.models;

import java.util.ArrayList;

public class ModelUpdateGroupMember {
    private String groupId;
    private ArrayList<ModelGroupMember> groupMembers;

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<ModelGroupMember> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMembers(ArrayList<ModelGroupMember> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
