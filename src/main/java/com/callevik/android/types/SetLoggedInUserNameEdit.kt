/*
 * Puts the name given at construction under the logged-in user name key of the caller's mutable
 * preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLoggedInUserNameEdit(
    private val name: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInUserNameKey, name)
    }
}
