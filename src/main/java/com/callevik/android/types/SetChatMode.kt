/*
 * Stores the chat mode string in one DataStore edit; the suspend call returns once the edit is
 * written.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

internal suspend fun Preferences.setChatMode(mode: String) =
    dataStore.edit { preferences ->
        preferences[Preferences.PreferenceKeys.chatModeKey] = mode
    }
