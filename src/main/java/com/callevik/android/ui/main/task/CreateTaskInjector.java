/*
 * Declares the method that fills in CreateTaskActivity's dependencies.
 */
package com.callevik.android.ui.main.task;

public interface CreateTaskInjector {
    void inject(CreateTaskActivity createTaskActivity);
}
