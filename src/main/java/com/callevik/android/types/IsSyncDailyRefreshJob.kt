/*
 * Takes the first DataStore emission and stores the daily-refresh-job flag in the given
 * BooleanRef, treating a missing key as false.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readSyncDailyRefreshJob(isSyncDailyRefreshJob: Ref.BooleanRef) {
    dataStore.data.first().also {
        isSyncDailyRefreshJob.element =
            it[Preferences.PreferenceKeys.syncDailyRefreshJobKey]
                ?: false
    }
}
