/*
 * Serializes the resource permission map to JSON, stores it under its preference key, then loads
 * the same map into the PermissionManager singleton, and a serialization error stops both updates.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.callevik.android.ApplicationFile
import java.util.HashMap
import permissions.PermissionManager

internal fun setResourcePermissionMapEdit(
    preferences: MutablePreferences,
    map: HashMap<String, String>,
) {
    val resourcePermissionMapString =
        ApplicationFile.getInstance().objectMapper.writeValueAsString(map)
    preferences[Preferences.PreferenceKeys.resourcePermissionMapKey] = resourcePermissionMapString
    PermissionManager.getInstance().setResourcePermissionMap(map)
}
