/*
 * Injection contract AboutUsWebViewActivityBase expects the activity's component to implement.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface AboutUsWebViewActivityInjector {
  void inject(AboutUsWebViewActivity aboutUsWebViewActivity);
}
