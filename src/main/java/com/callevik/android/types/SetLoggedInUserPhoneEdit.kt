/*
 * Puts the phone given at construction under the logged-in user phone key of the caller's mutable
 * preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLoggedInUserPhoneEdit(
    private val phone: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInUserPhoneKey, phone)
    }
}
