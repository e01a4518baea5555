/*
 * Records whether the password has expired as a boolean under the password-expired preference key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun setPasswordExpiredEdit(
    preferences: MutablePreferences,
    passwordExpired: Boolean,
) {
    preferences[Preferences.PreferenceKeys.isPasswordExpiredKey] = passwordExpired
}
