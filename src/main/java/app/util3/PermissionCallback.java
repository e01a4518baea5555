package app.util3;

/**
 * Told when every permission asked for through PermissionUtils.requestPermissions is granted.
 * The three names are one event; a caller overrides whichever it uses.
 */
public interface PermissionCallback {

    default void onPermissionsGranted() {
        onGranted();
    }

    default void onGranted() {
        onPermissionGranted();
    }

    default void onPermissionGranted() {
    }
}
