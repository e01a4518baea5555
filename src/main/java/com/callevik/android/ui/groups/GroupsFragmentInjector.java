package com.callevik.android.ui.groups;

/**
 * Entry point the object graph's fragment component implements; the GroupsFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface GroupsFragmentInjector {
    void injectGroupsFragment(GroupsFragment groupsFragment);
}
