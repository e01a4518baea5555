/*
 * Holds one UUID, assigned once in the constructor to a private field.
 */
package app.events;

import java.util.UUID;

public class UuidHolderTwo {
    private UUID uuid;
    public UuidHolderTwo(UUID uuid){
        this.uuid=uuid;

    }
}
