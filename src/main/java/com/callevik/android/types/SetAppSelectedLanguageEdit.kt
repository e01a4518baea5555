/*
 * Stores the selected app language string in mutable preferences, overwriting the previous
 * selection.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppSelectedLanguageEdit(appSelectedLanguage: String) {
    this[Preferences.PreferenceKeys.appSelectedLanguageKey] = appSelectedLanguage
}
