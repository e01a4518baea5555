/*
 * Puts the email given at construction under the logged-in email key of the caller's mutable
 * preferences. It opens no transaction itself.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLoggedInUserEmailEdit(
    private val email: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInUserEmailKey, email)
    }
}
