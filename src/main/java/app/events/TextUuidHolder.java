/*
 * Carries a text with an optional UUID, and the single-argument constructor leaves uuid null.
 */
package app.events;

import java.util.UUID;

public class TextUuidHolder {
    public String text;
    public UUID uuid;
    public TextUuidHolder(String text){
        this.text=text;
    }

    public TextUuidHolder(String text, UUID uuid) {
        this.text = text;
        this.uuid = uuid;
    }
}
