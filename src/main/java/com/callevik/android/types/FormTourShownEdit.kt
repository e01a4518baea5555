/*
 * Writes the welcomeScreenSeen flag under the form-tour-seen key, as a suspend transform that a
 * DataStore edit applies.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class FormTourShownEdit(
	private val welcomeScreenSeen: Boolean
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.formTourSeenKey] = welcomeScreenSeen
	}
}
