/*
 * Writes the stored last-rejected app update timestamp into the caller's LongRef, or 0L when the
 * key is missing.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readLastAppUpdateRejectedTimeStamp(lastUpdateRejectedTimeStamp: Ref.LongRef) {
    lastUpdateRejectedTimeStamp.element =  dataStore.data.first()[Preferences.PreferenceKeys.lastAppUpdateRejectedTimeStampKey] ?: 0L
}
