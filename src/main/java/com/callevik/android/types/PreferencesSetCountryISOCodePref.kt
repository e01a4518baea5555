/*
 * Saves the ISO country code under countryISOCodeKey through a suspending DataStore edit.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

suspend fun Preferences.setCountryISOCodePref(value: String) =
    dataStore.edit { it[Preferences.PreferenceKeys.countryISOCodeKey] = value }
