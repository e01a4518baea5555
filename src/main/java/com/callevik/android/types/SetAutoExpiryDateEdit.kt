/*
 * Writes the given Long timestamp under the auto-expiry key of mutable preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAutoExpiryDateEdit(timeStamp: Long) {
    this[Preferences.PreferenceKeys.autoExpiryDateKey] = timeStamp
}
