/*
 * Saves a UUID as its string form under the new user id key, blocking until the write commits.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import java.util.UUID

internal fun Preferences.setUserIdNewPref(
    value: UUID
): androidx.datastore.preferences.core.Preferences = runBlocking {
    dataStore.edit { it[Preferences.PreferenceKeys.userIdNewKey] = value.toString() }
}
