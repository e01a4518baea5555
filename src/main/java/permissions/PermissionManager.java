package permissions;

import java.util.HashMap;

/**
 * Process-wide holder of the permission settings taken from the company config and the user
 * profile when they are stored in the preferences.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private boolean scopeRolePermissionEnabled;
    private HashMap<String, String> resourcePermissionMap = new HashMap<>();

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void setScopeRolePermissionEnabled(boolean scopeRolePermissionEnabled) {
        this.scopeRolePermissionEnabled = scopeRolePermissionEnabled;
    }

    public void setResourcePermissionMap(HashMap<String, String> resourcePermissionMap) {
        this.resourcePermissionMap = resourcePermissionMap;
    }

    /**
     * Without scoped role permissions every resource is allowed. With them, a resource is allowed
     * when the user's resource permission map holds an entry for it other than "NONE".
     */
    public boolean isAllowed(String resource) {
        if (!scopeRolePermissionEnabled) {
            return true;
        }
        String permission = resourcePermissionMap != null ? resourcePermissionMap.get(resource) : null;
        return permission != null && !"NONE".equalsIgnoreCase(permission);
    }
}
