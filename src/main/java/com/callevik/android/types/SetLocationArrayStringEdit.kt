/*
 * Writes the location array string into preferences already open for editing.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLocationArrayString(value: String) {
  this[Preferences.PreferenceKeys.locationArrayStringKey] = value
}
