/*
 * Stores the logged-in time stamp, a Long, in preferences being edited.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLoggedInTimeStamp(timeStamp: Long) {
  this[Preferences.PreferenceKeys.loggedInTimestampKey] = timeStamp
}
