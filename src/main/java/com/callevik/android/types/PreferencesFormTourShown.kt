/*
 * Saves the form-tour-seen flag by passing FormTourShownEdit to dataStore.edit.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

internal suspend fun Preferences.setFormTourShownPreference(welcomeScreenSeen: Boolean) =
	dataStore.edit(FormTourShownEdit(welcomeScreenSeen))
