/*
 * Saves the complete name through a suspending DataStore edit; the fully qualified return type is
 * the library's preferences snapshot, not this package's Preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

suspend fun Preferences.setCompleteNamePref(value: String): androidx.datastore.preferences.core.Preferences =
    dataStore.edit { it[Preferences.PreferenceKeys.completeNamePrefKey] = value }
