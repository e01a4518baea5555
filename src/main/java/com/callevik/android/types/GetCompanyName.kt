/*
 * Reads the first store snapshot and returns the companyNameKey entry, or an empty string when
 * unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getCompanyName(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.companyNameKey] ?: ""
}
