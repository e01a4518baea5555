package events;

import java.util.UUID;

public class GroupMembershipChangedEvent {
    public final UUID groupId;

    public GroupMembershipChangedEvent(UUID groupId) {
        this.groupId = groupId;
    }
}
