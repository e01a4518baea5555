/*
 * Stores whether the welcome screen was seen; runBlocking waits for edit, whose result is the
 * preferences after this write.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

internal fun Preferences.setWelcomeScreenShown(
    welcomeScreenSeen: Boolean
): androidx.datastore.preferences.core.Preferences = runBlocking {
    dataStore.edit { it[Preferences.PreferenceKeys.welcomeScreenShownKey] = welcomeScreenSeen }
}
