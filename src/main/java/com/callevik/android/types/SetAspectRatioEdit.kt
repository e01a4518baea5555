/*
 * Stores the aspect ratio as a plain string in mutable preferences, unparsed and unchecked.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAspectRatioEdit(aspectRatio: String) {
    this[Preferences.PreferenceKeys.aspectRatioKey] = aspectRatio
}
