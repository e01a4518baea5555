package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

// Setter function

/**
 * Sets a new value of [Boolean] in the preferences pointed by [Preferences.syncDailyRefreshJobKey].
 *
 * @param syncDailyRefreshJob this new value
 */
internal fun MutablePreferences.setSyncDailyRefreshJobValue(syncDailyRefreshJob: Boolean) {
    // Stores the flag only; nothing here schedules or cancels a job.
    this[Preferences.PreferenceKeys.syncDailyRefreshJobKey] = syncDailyRefreshJob
}
