/*
 * Suspends for the first emitted store snapshot and returns its completeNamePrefKey value, or an
 * empty string when absent.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getCompleteNamePref(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.completeNamePrefKey] ?: ""
}
