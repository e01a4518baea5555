package com.callevik.android.ui.UsersAndGroupList;

/**
 * generatedComponent() must return this type for ActivityAssociatedUserAndGroupListBase to inject.
 */
public interface ActivityAssociatedUserAndGroupListInjector {
  void inject(ActivityAssociatedUserAndGroupList activityAssociatedUserAndGroupList);
}
