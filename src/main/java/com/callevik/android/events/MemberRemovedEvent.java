package com.callevik.android.events;

import java.util.UUID;

public class MemberRemovedEvent {
    private final UUID groupId;
    private final UUID userId;

    public MemberRemovedEvent(UUID groupId, UUID userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getUserId() {
        return userId;
    }
}
