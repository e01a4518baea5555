/*
 * Opens one DataStore edit and delegates to the MutablePreferences overload.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

internal suspend fun Preferences.setLocationArrayString(value: String) =
  dataStore.edit { it.setLocationArrayString(value) }
