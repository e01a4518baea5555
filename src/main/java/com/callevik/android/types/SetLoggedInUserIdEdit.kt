/*
 * Puts the user id string given at construction under the logged-in user id key of the caller's
 * mutable preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLoggedInUserIdEdit(
    private val loggedInUserId: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInUserIdKey, loggedInUserId)
    }
}
