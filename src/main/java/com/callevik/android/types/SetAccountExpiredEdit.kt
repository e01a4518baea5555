/*
 * Writes the account-expired flag into mutable preferences, such as those passed to a DataStore
 * edit block.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAccountExpiredEdit(value: Boolean) {
    this[Preferences.PreferenceKeys.isAccountExpiredKey] = value
}
