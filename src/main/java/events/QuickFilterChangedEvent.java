package events;

import java.util.UUID;

public class QuickFilterChangedEvent {
    public final UUID quickFilterId;

    public QuickFilterChangedEvent(UUID quickFilterId) {
        this.quickFilterId = quickFilterId;
    }
}
