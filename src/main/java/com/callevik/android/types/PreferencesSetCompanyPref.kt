/*
 * Saves the value under companyPrefKey in one suspending DataStore edit, returning the updated
 * preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

suspend fun Preferences.setCompanyPref(value: String) = dataStore.edit { it[Preferences.PreferenceKeys.companyPrefKey] = value }
