package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets a new value of String in the preferences pointed by [Preferences.tokenIdKey].
 *
 * @param value this new value
 */
internal fun MutablePreferences.setTokenIdValue(value: String) {
    // Overwrites the stored token; takes effect when the enclosing edit commits.
    this[Preferences.PreferenceKeys.loggedInUserTokenKey] = value
}
