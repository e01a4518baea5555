/*
 * Serializes a user to JSON before opening the data store transaction, then writes that string
 * through setModelUserEdit inside dataStore.edit.
 */
package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.models.ModelUser
import com.callevik.android.ApplicationFile

// Takes the data store from Preferences, which keeps it private.
suspend fun setModelUser(
    dataStore: DataStore<androidx.datastore.preferences.core.Preferences>,
    modelUser: ModelUser,
) {
    // A serialization failure is only printed, so the stored user stays unchanged and the caller
    // sees no error.
    try {
        val modelUserString = ApplicationFile.getInstance().objectMapper.writeValueAsString(modelUser)
        dataStore.edit { preferences ->
            setModelUserEdit(preferences, modelUserString)
        }
    } catch (e: JsonProcessingException) {
        e.printStackTrace()
    }
}
