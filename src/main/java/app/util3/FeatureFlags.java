package app.util3;

public class FeatureFlags {

    /**
     * Both checks always return true, so guarded code always runs.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isFeatureAvailable() {
        return true;
    }

    /** Platform checks that hold on every version the app runs on. */
    public static boolean isNewerPlatform() {
        return isFeatureEnabled();
    }

    public static boolean supportsActionViewExpand() {
        return isFeatureAvailable();
    }

}
