/*
 * Loads the first-launch flag from the DataStore snapshot into the caller's BooleanRef.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isFirstTimeLaunch(
    preferences: Preferences,
    firstTimeLaunchPref: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    // A missing key yields true, so a store that has never saved this key reports a first launch.
    firstTimeLaunchPref.element = prefs[Preferences.PreferenceKeys.firstTimeLaunchKey] ?: true
}
