/*
 * Declares the entry point that injects a MyTaskStatusActivity's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface MyTaskStatusActivityInjector {
  void inject(MyTaskStatusActivity activity);
}
