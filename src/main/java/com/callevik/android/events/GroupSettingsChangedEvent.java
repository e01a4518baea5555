package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

public class GroupSettingsChangedEvent {
    private final ModelGroup group;

    public GroupSettingsChangedEvent(ModelGroup group) {
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
