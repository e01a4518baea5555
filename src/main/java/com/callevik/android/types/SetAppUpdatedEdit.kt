/*
 * Writes the app-updated flag into mutable preferences under its own key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppUpdatedEdit(value: Boolean) {
    this[Preferences.PreferenceKeys.isAppUpdatedKey] = value
}
