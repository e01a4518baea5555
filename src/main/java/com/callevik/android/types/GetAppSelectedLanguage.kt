/*
 * Suspends for the first emitted store snapshot and returns its appSelectedLanguageKey entry, or
 * an empty string when unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getAppSelectedLanguage(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.appSelectedLanguageKey] ?: ""
}
