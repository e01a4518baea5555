/*
 * Writes the company id string into mutable preferences, replacing any earlier value under that
 * key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCompanyIdEdit(companyId: String) {
    this[Preferences.PreferenceKeys.companyIdKey] = companyId
}
