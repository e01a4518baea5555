/*
 * Stamps the current wall-clock time in milliseconds, read at each call, into mutable preferences
 * that the caller passes in.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLoggedInTimeStampNow {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInTimestampKey, System.currentTimeMillis())
    }
}
