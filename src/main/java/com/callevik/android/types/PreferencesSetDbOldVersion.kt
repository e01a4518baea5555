/*
 * Records the old database version as an Int in preferences being edited.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDbOldVersion(dbOldVersion: Int) {
    this[Preferences.PreferenceKeys.dbOldVersionKey] = dbOldVersion
}
