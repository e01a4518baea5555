/*
 * Stores the chat filter criteria string under its key in the supplied MutablePreferences,
 * overwriting any earlier value.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveChatFilterCriteriaEdit(
    preferences: MutablePreferences,
    chatFilterCriteria: String
) {
    preferences[Preferences.PreferenceKeys.chatFilterCriteriaKey] = chatFilterCriteria
}
