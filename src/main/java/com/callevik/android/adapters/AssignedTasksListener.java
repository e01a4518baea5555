package com.callevik.android.adapters;

/**
 * Callback that tells a host an AssignedTasksFragment is ready.
 */
public interface AssignedTasksListener {
    void onAssignedTasksReady(AssignedTasksFragment fragment);
}
