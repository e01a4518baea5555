package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Writes the last company base URL.
 */
internal fun MutablePreferences.setLastCompanyBaseUrl(baseUrl: String) {
  // Replaces any earlier value; an empty string is stored as is, not removed.
  this[Preferences.PreferenceKeys.lastCompanyBaseUrlKey] = baseUrl
}
