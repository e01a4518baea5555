package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets a new value of String in the preferences pointed by [Preferences.sessionIdKey].
 *
 * @param value this new value
 */
internal fun MutablePreferences.setSessionIdValue(value: String) {
    // Overwrites any earlier session id; persisted only when the enclosing edit commits.
    this[Preferences.PreferenceKeys.sessionIdKey] = value
}
