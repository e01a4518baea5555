/*
 * Holds a UUID and a parent UUID, the parent taken from the constructor's second argument and both
 * read through getters.
 */
package app.events;

import java.util.UUID;

public class UuidPairTwo {
    UUID uuid;
    UUID parentUuid;

    public UuidPairTwo(UUID uuid, UUID parent) {
        this.uuid = uuid;
        this.parentUuid=parent;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getParentUuid() {
        return parentUuid;
    }
}
