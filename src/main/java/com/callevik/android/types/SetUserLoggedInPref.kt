/*
 * Records the logged-in flag in the data store, blocking until it is written, and returns the
 * resulting preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

internal fun Preferences.setUserLoggedInPref(
    value: Boolean
): androidx.datastore.preferences.core.Preferences = runBlocking {
    dataStore.edit { it[Preferences.PreferenceKeys.isUserLoggedInKey] = value }
}
