/*
 * Stores the password string exactly as given under the password key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun setPasswordPrefEdit(
    preferences: MutablePreferences,
    password: String,
) {
    preferences[Preferences.PreferenceKeys.passwordKey] = password
}
