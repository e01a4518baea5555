package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the time stamp of the last profile details sync.
 */
internal fun MutablePreferences.setLastProfileDetailsSynchedTimeStamp(timeStamp: Long) {
  this[Preferences.PreferenceKeys.lastProfileDetailsSynchedTimeStampKey] = timeStamp
}
