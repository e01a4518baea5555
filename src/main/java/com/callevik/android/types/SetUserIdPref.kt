/*
 * Saves the integer user id to the data store synchronously and returns the updated preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

internal fun Preferences.setUserIdPref(
    userId: Int
): androidx.datastore.preferences.core.Preferences = runBlocking {
    dataStore.edit { it[Preferences.PreferenceKeys.userIdKey] = userId }
}
