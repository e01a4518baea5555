/*
 * Records whether an app language has been set, as a Boolean in mutable preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppLanguageEdit(isAppLanguageSet: Boolean) {
    this[Preferences.PreferenceKeys.isAppLanguageSetKey] = isAppLanguageSet
}
