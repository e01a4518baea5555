/*
 * Takes only the first store snapshot, so later changes are missed; returns chatModeKey or an
 * empty string.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlinx.coroutines.flow.first

public suspend fun Preferences.getChatMode(): String {
    val dataStore = dataStore
    return dataStore.data.first()[PreferenceKeys.chatModeKey] ?: ""
}
