package events;

import com.callevik.android.models.ModelGroup;

public class EventUpdateGroupName {
    public final ModelGroup group;

    public EventUpdateGroupName(ModelGroup group) {
        this.group = group;
    }
}
