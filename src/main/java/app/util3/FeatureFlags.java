/*
 * Feature checks that both return true unconditionally, whatever the caller.
 */
package app.util3;

public class FeatureFlags {

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isFeatureAvailable() {
        return true;
    }
}
