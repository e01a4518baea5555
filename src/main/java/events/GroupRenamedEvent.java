package events;

import com.callevik.android.models.ModelGroup;

public class GroupRenamedEvent {
    private final ModelGroup group;

    public GroupRenamedEvent(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
