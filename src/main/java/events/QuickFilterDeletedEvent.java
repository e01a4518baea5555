package events;

import java.util.UUID;

public class QuickFilterDeletedEvent {
    public final UUID quickFilterId;

    public QuickFilterDeletedEvent(UUID quickFilterId) {
        this.quickFilterId = quickFilterId;
    }
}
