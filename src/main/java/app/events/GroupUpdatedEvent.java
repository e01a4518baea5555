package app.events;

import com.callevik.android.models.ModelGroup;

public class GroupUpdatedEvent {
    public final ModelGroup group;

    public GroupUpdatedEvent() {
        this(null);
    }

    public GroupUpdatedEvent(ModelGroup group) {
        this.group = group;
    }
}
