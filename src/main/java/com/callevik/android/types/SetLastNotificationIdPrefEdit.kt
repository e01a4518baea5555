/*
 * Stores a notification id, as its UUID string, in preferences being edited.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import java.util.UUID

internal fun MutablePreferences.setLastNotificationIdPref(value: UUID) {
  set(Preferences.PreferenceKeys.lastNotificationIdKey, value.toString())
}
