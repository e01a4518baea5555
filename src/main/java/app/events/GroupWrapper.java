/*
 * Carries one group, set at construction and returned by getGroup.
 */
package app.events;

import com.callevik.android.models.ModelGroup;

public class GroupWrapper {

    ModelGroup group;
    public GroupWrapper(ModelGroup group){
        this.group=group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
