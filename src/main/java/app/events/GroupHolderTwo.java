/*
 * Carries one group in a public field, also readable through getGroup.
 */
package app.events;

import com.callevik.android.models.ModelGroup;

public class GroupHolderTwo {
    public ModelGroup group;

    public GroupHolderTwo(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
