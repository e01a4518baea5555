/*
 * Stores the mobile number string under its key in the caller's mutable preferences, replacing any
 * earlier value.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMobileNoPrefEdit(
    private val value: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.mobileNoKey, value)
    }
}
