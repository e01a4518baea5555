package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import java.util.UUID

/**
 * Writes the id of the last logged-in user as a string.
 */
internal fun MutablePreferences.setLastLoggedInUserId(lastLoggedInId: UUID) {
  // Preferences have no UUID key type, so readers must parse this back with UUID.fromString.
  this[Preferences.PreferenceKeys.lastLoggedInUserIdKey] = lastLoggedInId.toString()
}
