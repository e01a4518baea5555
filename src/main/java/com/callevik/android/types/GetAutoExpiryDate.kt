/*
 * Awaits the store's first snapshot and returns the autoExpiryDateKey value as a Long, or 0 when
 * the key is missing.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getAutoExpiryDate(): Long {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.autoExpiryDateKey] ?: 0
}
