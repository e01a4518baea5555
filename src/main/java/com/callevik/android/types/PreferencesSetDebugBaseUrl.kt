/*
 * Stores whether a debug base URL is set, as a Boolean flag in preferences being edited.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDebugBaseUrl(isDebugBaseUrlSet: Boolean) {
    this[Preferences.PreferenceKeys.isDebugBaseUrlSetKey] = isDebugBaseUrlSet
}
