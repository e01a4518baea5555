/*
 * Serializes the recent searches map to JSON and stores it under the recent searches key, with
 * each ordered set of strings under its key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.callevik.android.ApplicationFile
import java.util.HashMap
import java.util.LinkedHashSet

internal fun setRecentSearchesEdit(
    preferences: MutablePreferences,
    recentSearches: HashMap<String, LinkedHashSet<String>>,
) {
    val recentSearchesString =
        ApplicationFile.getInstance().objectMapper.writeValueAsString(recentSearches)
    preferences[Preferences.PreferenceKeys.recentSearchesKey] = recentSearchesString
}
