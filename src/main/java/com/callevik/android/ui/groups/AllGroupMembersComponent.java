/*
 * Injection entry point that fills in an AllGroupMembersFragment's dependencies.
 */
package com.callevik.android.ui.groups;

public interface AllGroupMembersComponent {
    void injectAllGroupMembers(AllGroupMembersFragment fragment);
}
