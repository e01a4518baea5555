/*
 * Carries one boolean flag, set at construction and returned by getEnabled.
 */
package app.events;

public class FlagHolder {
    boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
