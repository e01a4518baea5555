package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

public class GroupNameChangedEvent {
    private final ModelGroup group;

    public GroupNameChangedEvent(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
