/*
 * Awaits one store snapshot and returns the companyPrefKey value, or an empty string if none is
 * stored.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getCompanyPref(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.companyPrefKey] ?: ""
}
