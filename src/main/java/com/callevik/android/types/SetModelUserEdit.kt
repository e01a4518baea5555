/*
 * Stores an already serialized user string, unchanged, under the user info key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun setModelUserEdit(
    preferences: MutablePreferences,
    modelUser: String,
) {
    preferences[Preferences.PreferenceKeys.userInfoKey] = modelUser
}
