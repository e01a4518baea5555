package com.callevik.android.types

import androidx.datastore.preferences.core.edit

/**
 * Sets a new value of String in the preferences pointed by [Preferences.tokenIdKey].
 *
 * @param  value this new value
 * @return the updated data store preferences
 */
internal suspend fun Preferences.setTokenIdPref(value: String): androidx.datastore.preferences.core.Preferences = dataStore.edit {
    // Runs inside one atomic DataStore edit; suspends until the new value is persisted.
    it.setTokenIdValue(value)
}
