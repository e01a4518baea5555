/*
 * Copies the stored login timestamp from one DataStore snapshot into the caller's long ref.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun readLoggedInTimestamp(
    timeStamp: Ref.LongRef,
    preferences: Preferences,
) {

    val preferencesStore = preferences.dataStore.data.first() // Used to read from DataStore
    // A missing key leaves 0L.
    timeStamp.element = preferencesStore[Preferences.PreferenceKeys.loggedInTimestampKey] ?: 0L

}
