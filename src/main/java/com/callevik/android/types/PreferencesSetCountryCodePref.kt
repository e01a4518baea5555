/*
 * Writes the country code under countryCodeKey in one DataStore edit, returning the new
 * preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

suspend fun Preferences.setCountryCodePref(value: String) =
    dataStore.edit { it[Preferences.PreferenceKeys.countryCodeKey] = value }
