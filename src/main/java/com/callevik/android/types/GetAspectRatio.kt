/*
 * Reads one snapshot of the store and returns the aspectRatioKey value, or an empty string when
 * absent.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getAspectRatio(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.aspectRatioKey] ?: ""
}
