/*
 * Sets the is-from-enter-company flag to the constructor value, as a suspend transform usable with
 * a DataStore edit.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class FromEnterCompanyEdit(
	private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.isFromEnterCompanyKey] = value
	}
}
