/*
 * Suspends until the store emits, then returns the companyIdKey value, falling back to an empty
 * string.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getCompanyId(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.companyIdKey] ?: ""
}
