/*
 * Wraps a single UUID, stored privately by the constructor.
 */
package app.events;

import java.util.UUID;

public class UuidHolderFour {
    private UUID uuid;
    public UuidHolderFour(UUID uuid){
        this.uuid=uuid;

    }
}
