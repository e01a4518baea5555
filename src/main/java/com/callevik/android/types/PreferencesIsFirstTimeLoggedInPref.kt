/*
 * Reads the first-login flag once from DataStore and writes it into the supplied BooleanRef,
 * defaulting to false.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isFirstTimeLoggedInPref(
    preferences: Preferences,
    isFirstTimeLoggedInPref: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    // Any value the ref held before this call is overwritten.
    isFirstTimeLoggedInPref.element = prefs[Preferences.PreferenceKeys.firstTimeLoggedInKey] ?: false
}
