package events;

import java.util.UUID;

public class EventMemberStatusChanged {
    public final UUID uuid;

    public EventMemberStatusChanged(UUID uuid) {
        this.uuid = uuid;
    }
}
