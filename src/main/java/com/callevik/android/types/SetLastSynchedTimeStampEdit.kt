package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the time stamp of the last sync.
 */
internal fun MutablePreferences.setLastSynchedTimeStamp(timeStamp: Long) {
  // Only overwrites the key; persisting happens when the enclosing DataStore edit block completes.
  this[Preferences.PreferenceKeys.lastSynchedTimeStampKey] = timeStamp
}
