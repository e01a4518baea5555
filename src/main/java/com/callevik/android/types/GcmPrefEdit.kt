/*
 * Saves the given string under the gcm preference key when applied as a DataStore edit transform.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class GcmPrefEdit(
	private val value: String
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.gcmKey] = value
	}
}
