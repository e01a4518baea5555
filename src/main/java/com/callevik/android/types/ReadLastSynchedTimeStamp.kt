/*
 * Writes the stored last sync timestamp into the caller's LongRef, or 0L when the key is absent.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readLastSynchedTimeStamp(syncTimeStamp: Ref.LongRef) {
    syncTimeStamp.element =dataStore.data.first()[Preferences.PreferenceKeys.lastSynchedTimeStampKey] ?: 0L
}
