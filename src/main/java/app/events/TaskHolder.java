/*
 * Wraps one task in a final field set at construction.
 */
package app.events;

import com.callevik.android.dto.ModelTask;

public class TaskHolder {
    private final ModelTask task;

    public TaskHolder(ModelTask task) {
        this.task=task;
    }

}
