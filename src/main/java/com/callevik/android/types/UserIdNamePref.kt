package com.callevik.android.types

import androidx.datastore.preferences.core.edit

/**
 * Sets a new value of [String] in the preferences pointed by [Preferences.userIdNameKey].
 *
 * @param   value this new value
 * @return  the updated data store preferences
 */
internal suspend fun Preferences.setUserIdNamePref(value: String): androidx.datastore.preferences.core.Preferences = dataStore.edit {
    // Suspends until DataStore writes the change; the returned Preferences already include the new
    // name.
    it.setUserIdNameValue(value)
}
