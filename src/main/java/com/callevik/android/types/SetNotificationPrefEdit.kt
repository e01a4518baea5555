/*
 * Writes the notification enabled flag under the notification key of the edited preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun setNotificationPrefEdit(
    preferences: MutablePreferences,
    isEnabled: Boolean,
) {
    preferences[Preferences.PreferenceKeys.notificationKey] = isEnabled
}
