/*
 * Writes the company name into a mutable preferences instance, replacing any earlier value.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setCompanyName(companyName: String) {
    this[Preferences.PreferenceKeys.companyNameKey] = companyName
}
