package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets a new value of [String] in the preferences pointed by [Preferences.userIdNameKey].
 *
 * @param value this new value
 */
internal fun MutablePreferences.setUserIdNameValue(value: String) {
    // Replaces any previous user name; persisted only when the edit commits.
    this[Preferences.PreferenceKeys.userIdNameKey] = value
}
