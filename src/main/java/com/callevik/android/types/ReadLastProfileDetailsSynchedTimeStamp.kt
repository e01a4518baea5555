/*
 * Writes the stored profile-details sync timestamp into the caller's LongRef, taking one data
 * store snapshot with first(); a missing key gives 0L.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readLastProfileDetailsSynchedTimeStamp(syncProfileDetailsSyncedTimeStamp: Ref.LongRef) {
    syncProfileDetailsSyncedTimeStamp.element = dataStore.data.first()[Preferences.PreferenceKeys.lastProfileDetailsSynchedTimeStampKey] ?: 0L
}
