/*
 * Component contract that injects an ActivityCreateGroup; HiltCreateGroupActivity calls it once.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ActivityCreateGroup;

/** @hide */
public interface CreateGroupInjector {

  void injectCreateGroup(ActivityCreateGroup activityCreateGroup);
}
