/*
 * Carries an active flag and a UUID fixed at construction, plus a checked flag and text that
 * callers set afterwards. Text stays null and checked stays false until their setters run.
 */
package app.events;

import java.util.UUID;

public class ToggleState {
    boolean active;
    UUID uuid;
    String text;
    boolean checked;

    public ToggleState(boolean active, UUID uuid) {
        this.active = active;
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getText(){
        return text;
    }

    public boolean getActive() {
        return active;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setText(String text) {
        this.text=text;
    }

}
