/*
 * Records the timestamp of the last rejected app update under its preference key, as a suspend
 * DataStore edit transform.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class LastAppUpdateRejectedEdit(private val timeStamp: Long) :
	suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.lastAppUpdateRejectedTimeStampKey] = timeStamp
	}
}
