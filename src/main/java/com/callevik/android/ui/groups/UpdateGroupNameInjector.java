/*
 * Component contract that injects an ActivityUpdateGroupName; HiltUpdateGroupNameActivity calls it
 * once.
 */
package com.callevik.android.ui.groups;

/** @hide */
public interface UpdateGroupNameInjector {

  void injectUpdateGroupName(ActivityUpdateGroupName activityUpdateGroupName);
}
