/*
 * Carries a schema property with its enabled flag and UUID, fixed by the constructor, plus a
 * title, count, visibility, timestamp and subtitle that callers fill in afterwards through
 * setters. Until they are set, title, subtitle and timestamp are null, count is 0 and visible is
 * false.
 */
package app.events;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.UUID;

public class SchemaPropertyHolder {
    boolean enabled;
    UUID uuid;
    ModelSchemaProperty property;
    String title;
    int count;
    boolean visible;
    /**
     * Boxed, so it stays null rather than 0 until setTimestamp is called, and getTimestamp can
     * return null.
     */
    Long timestamp;
    String subtitle;

    public SchemaPropertyHolder(boolean enabled, UUID uuid, ModelSchemaProperty property) {
        this.uuid = uuid;
        this.enabled = enabled;
        this.property = property;
    }

    public String getTitle() {
        return title;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ModelSchemaProperty getProperty() {
        return property;
    }

    public int getCount() {
        return count;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
