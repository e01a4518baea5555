/*
 * Carries one UUID in a private field set at construction.
 */
package app.events;

import java.util.UUID;

public class UuidHolder {
    private UUID uuid;
    public UuidHolder(UUID uuid){
        this.uuid=uuid;

    }
}
