/*
 * Stores the refresh contact and group list flag under its own boolean preference key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun setRefreshContactAndGroupListPrefEdit(
    preferences: MutablePreferences,
    isEnabled: Boolean,
) {
    preferences[Preferences.PreferenceKeys.refreshContactAndGroupListKey] = isEnabled
}
