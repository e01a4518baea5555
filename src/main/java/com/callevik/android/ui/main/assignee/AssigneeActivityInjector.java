/*
 * Declares how a component injects dependencies into an ActivityAssignee.
 */
package com.callevik.android.ui.main.assignee;

public interface AssigneeActivityInjector {
  void inject(ActivityAssignee activity);
}
