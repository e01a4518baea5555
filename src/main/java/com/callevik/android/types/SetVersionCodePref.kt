/*
 * Writes the integer version code to the data store, holding the calling thread until edit returns
 * the new snapshot.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

internal fun Preferences.setVersionCodePref(
    value: Int
): androidx.datastore.preferences.core.Preferences = runBlocking {
    dataStore.edit { it[Preferences.PreferenceKeys.versionKey] = value }
}
