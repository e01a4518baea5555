package com.callevik.android.types

import androidx.datastore.preferences.core.edit

/**
 * Suspends until DataStore commits; the returned value is the updated preferences snapshot.
 */
internal suspend fun Preferences.setChatMode(mode: String) =
    getDataStore(this).edit { preferences ->
        preferences[Preferences.ModelChatUnsentMessageHashMap] = mode
    }
