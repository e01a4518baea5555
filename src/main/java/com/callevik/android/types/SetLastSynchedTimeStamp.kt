package com.callevik.android.types

import androidx.datastore.preferences.core.edit

/**
 * Suspends until DataStore has persisted [timeStamp] as the last sync time stamp.
 */
internal suspend fun Preferences.setLastSynchedTimeStamp(timeStamp: Long) =
  dataStore.edit { it.setLastSynchedTimeStamp(timeStamp) }
