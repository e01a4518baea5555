/*
 * Writes the timestamp fixed at construction into the data store, opening one edit transaction on
 * each call.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

internal class SetLoggedInTimeStamp(
    private val preferences: Preferences,
    private val timeStamp: Long
) {
    suspend operator fun invoke() = preferences.dataStore.edit {
        it.setLoggedInTimeStamp(timeStamp)
    }
}
