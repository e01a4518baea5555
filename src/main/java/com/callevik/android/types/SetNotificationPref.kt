package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit

// Takes the data store from Preferences, which keeps it private.
suspend fun setNotificationPref(
    dataStore: DataStore<androidx.datastore.preferences.core.Preferences>,
    isEnabled: Boolean,
) = dataStore.edit { preferences ->
        setNotificationPrefEdit(preferences, isEnabled)
    }
