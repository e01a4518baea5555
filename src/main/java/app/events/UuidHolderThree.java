/*
 * Carries one UUID in a public field, set at construction.
 */
package app.events;

import java.util.UUID;

public class UuidHolderThree {
    public UUID uuid;
    public UuidHolderThree(UUID uuid){
        this.uuid=uuid;

    }
}
