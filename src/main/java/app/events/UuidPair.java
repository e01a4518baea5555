/*
 * Pairs a UUID with its parent UUID, both set at construction and read back through getters.
 */
package app.events;

import java.util.UUID;

public class UuidPair {
     UUID uuid;
     UUID parentUuid;

    public UuidPair(UUID uuid, UUID parent) {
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
