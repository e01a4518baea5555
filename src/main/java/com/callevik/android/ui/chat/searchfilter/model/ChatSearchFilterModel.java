/*
 * Holds one chat search filter as serializable criteria in final fields: message types, group
 * members and an optional time range. The no-argument constructor gives the empty filter. isEmpty
 * lets callers tell a blank filter from an active one.
 */
package com.callevik.android.ui.chat.searchfilter.model;

import app.util.Checks;

import com.callevik.android.models.GroupMembersIdentifierPojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatSearchFilterModel implements Serializable {

    private final ArrayList<GroupMembersIdentifierPojo> groupMemberList;
    private final ArrayList<String> typeList;
    private final Long fromTimeStamp;
    private final Long toTimeStamp;

    public ChatSearchFilterModel() {
        typeList = new ArrayList<>();
        groupMemberList = new ArrayList<>();
        fromTimeStamp = null;
        toTimeStamp = null;
    }

    /**
     * The lists are stored as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public ChatSearchFilterModel(ArrayList<String> typeList, ArrayList<GroupMembersIdentifierPojo> groupMemberList, Long fromTimeStamp, Long toTimeStamp) {
        this.typeList = typeList;
        this.groupMemberList = groupMemberList;
        this.fromTimeStamp = fromTimeStamp;
        this.toTimeStamp = toTimeStamp;
    }

    /**
     * Returns the start of the time range, which is null when unset, as in the empty filter.
     */
    public Long getFormTimeStamp() {
        return fromTimeStamp;
    }

    public ArrayList<GroupMembersIdentifierPojo> getGroupMemberList() {
        return groupMemberList;
    }

    public Long getToTimeStamp() {
        return toTimeStamp;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    /**
     * True only when both lists are empty and both timestamps are null; any one criterion makes
     * the filter non-empty.
     */
    public boolean isEmpty() {
        return Checks.isEmptyList(typeList) &&
                Checks.isEmptyList(groupMemberList) &&
                Checks.isNull(fromTimeStamp) &&
                Checks.isNull(toTimeStamp);
    }
}
