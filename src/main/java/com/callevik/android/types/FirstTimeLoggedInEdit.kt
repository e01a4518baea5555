/*
 * Sets the first-time-logged-in flag to the constructor value, as a suspend transform usable with
 * a DataStore edit.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class FirstTimeLoggedInEdit(
	private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.firstTimeLoggedInKey] = value
	}
}
