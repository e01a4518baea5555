package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the logged-in user's image URL into preferences that are already being edited.
 */
internal fun MutablePreferences.setLoggedInImageUrl(url: String) {
  this[Preferences.PreferenceKeys.loggedInImageUrlKey] = url
}
