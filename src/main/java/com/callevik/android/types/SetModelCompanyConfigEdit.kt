/*
 * Serializes the company config to JSON, stores it under the company config key of the edited
 * preferences, and passes its scope-role permission flag to the PermissionManager singleton.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.callevik.android.models.ModelCompanyConfig
import com.callevik.android.ApplicationFile
import permissions.PermissionManager

internal fun setModelCompanyConfigEdit(
    preferences: MutablePreferences,
    modelCompanyConfig: ModelCompanyConfig?,
) {
    val modelCompanyConfigString =
        ApplicationFile.getInstance().objectMapper.writeValueAsString(modelCompanyConfig)
    preferences[Preferences.PreferenceKeys.modelCompanyConfigKey] = modelCompanyConfigString
    // If either the config or its flag is null, the manager is set to false.
    if (modelCompanyConfig?.scopeRolePermissionEnabled != null) {
        val isScopeRolePermissionEnabled: Boolean = modelCompanyConfig.scopeRolePermissionEnabled
        PermissionManager.getInstance().setScopeRolePermissionEnabled(isScopeRolePermissionEnabled)
    } else {
        PermissionManager.getInstance().setScopeRolePermissionEnabled(false)
    }
}
