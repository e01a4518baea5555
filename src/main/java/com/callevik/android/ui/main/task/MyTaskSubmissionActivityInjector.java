/*
 * Declares the entry point that injects a MyTaskSubmissionActivity's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface MyTaskSubmissionActivityInjector {
  void inject(MyTaskSubmissionActivity activity);
}
