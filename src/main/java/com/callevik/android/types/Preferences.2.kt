package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

/**
 * Each setter blocks the calling thread with runBlocking until DataStore has written the change to
 * disk, so calling one on the main thread stalls it.
 */
class Preferences (
    private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>,
) {

    fun setFingerprintLoginEnabled(value: Boolean) = runBlocking {
        // Returns the updated preferences snapshot, and throws if the disk write fails.
        dataStore.edit {
            it[PreferenceKeys.fingerprintLoginEnabledKey()] = value
        }
    }

    fun setEncryptedPassword(encryptedText: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.encryptedPasswordKey()] = encryptedText
        }
    }
    /**
     * This is a separate edit from the password, so a failure between the two calls can leave a
     * password stored without its matching IV.
     */
    fun setEncryptedIv(encryptedIv: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.encryptedIvKey()] = encryptedIv
        }
    }

    fun setEmailIdPref(value: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.emailIdPrefKey()] = value
        }
    }
    fun setDesignationPref(value: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.designationPrefKey()] = value
        }
    }
    fun setFingerprintUnlockEnabled(value: Boolean) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.fingerprintUnlockEnabledKey()] = value
        }
    }

    fun setDeviceId(deviceId: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.deviceIdKey()] = deviceId
        }
    }

    fun setDebugBaseUrl(isDebugBaseUrlSet: Boolean) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.isDebugBaseUrlSetKey()] = isDebugBaseUrlSet
        }
    }

    fun setDebugSelectedBaseUrl(debugSelectedBaseUrl: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.debugSelectedBaseUrlKey()] = debugSelectedBaseUrl
        }
    }
}
