/*
 * Writes the account-locked flag into mutable preferences, replacing any earlier value under that
 * key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAccountLockedEdit(value: Boolean) {
    this[Preferences.PreferenceKeys.isAccountLockedKey] = value
}
