/*
 * Injection contract that ActivityAssociatedUserAndGroupListBase casts the activity's component
 * to.
 */
package com.callevik.android.ui.UsersAndGroupList;

import com.callevik.android.ActivityAssociatedUserAndGroupList;

public interface ActivityAssociatedUserAndGroupListInjector {
  void inject(ActivityAssociatedUserAndGroupList activityAssociatedUserAndGroupList);
}
