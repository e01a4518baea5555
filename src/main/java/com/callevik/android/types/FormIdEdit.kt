/*
 * Saves the given form id string under its preference key when run as a DataStore edit transform.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class FormIdEdit(
	private val formId: String
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.formIdKey] = formId
	}
}
