/*
 * Loads the saved recent searches, kept as one string, into the caller's holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetRecentSearches(recentSearches: Ref.ObjectRef<String>, preferences: Preferences) {


    val prefs = preferences.dataStore.data.first()
    // Empty when none have been saved.
    recentSearches.element = prefs[Preferences.PreferenceKeys.recentSearchesKey] ?: ""
}
