package events;

import java.util.UUID;

public class GroupUpdateEvent {
    private final UUID groupId;
    /** The member's new role type, when the update is a role change. */
    private final String type;
    private final boolean roleChange;
    private final boolean groupChanged;

    public GroupUpdateEvent(UUID groupId, String type, boolean roleChange, boolean groupChanged) {
        this.groupId = groupId;
        this.type = type;
        this.roleChange = roleChange;
        this.groupChanged = groupChanged;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }

    public boolean hasRoleChange() {
        return roleChange;
    }

    public boolean isGroupChanged() {
        return groupChanged;
    }
}
