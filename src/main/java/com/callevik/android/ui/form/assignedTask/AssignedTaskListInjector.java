/*
 * Stores the given presenter in the fragment's package-private field, which onCreate reads.
 */
package com.callevik.android.ui.form.assignedTask;

public final class AssignedTaskListInjector {
    public static void setPresenter(AssignedTaskListFragment assignedTaskListFragment, AssignedTaskListPresenter assignedTaskListPresenter) {
        assignedTaskListFragment.presenter = assignedTaskListPresenter;
    }
}
