/*
 * Stores whether the form pop-up menu is hidden for all groups, as a transform a DataStore edit
 * applies to mutable preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class HideFormPopUpMenuEdit(
	private val hideFormPopUpMenuForAllGroup: Boolean
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		preferences[Preferences.PreferenceKeys.hideFormPopUpMenuForAllGroupsKey] =
			hideFormPopUpMenuForAllGroup
	}
}
