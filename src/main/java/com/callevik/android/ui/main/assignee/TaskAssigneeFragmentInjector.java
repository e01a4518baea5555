package com.callevik.android.ui.main.assignee;

/**
 * Injection entry point for TaskAssigneeFragment. injectFragment casts the component to this type.
 */
public interface TaskAssigneeFragmentInjector {
  void inject(TaskAssigneeFragment fragment);
}
