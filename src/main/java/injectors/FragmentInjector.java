package injectors;

import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;

/**
 * Entry point the object graph's fragment component implements; the AssignedTaskListFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface FragmentInjector {
    void injectFragment(AssignedTaskListFragment assignedTaskListFragment);
}
