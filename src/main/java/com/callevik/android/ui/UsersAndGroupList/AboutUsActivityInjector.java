/*
 * Injection contract that AboutUsActivityBase expects the activity's component to implement.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface AboutUsActivityInjector {
  void inject(AboutUsActivity aboutUsActivity);
}
