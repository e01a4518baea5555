package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Each getter reads its own snapshot of dataStore, so values fetched by separate calls may come
 * from different writes.
 */
class Preferences(
) {
    fun getCountryCodePref(): String {
        var countryCodePref = ""
        // Blocks the calling thread until the first snapshot of the stored preferences is read;
        // first() then stops collecting.
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.countryCodeKey()]
            // An absent key gives "", so callers cannot tell an unset value from a stored empty
            // one.
            countryCodePref = value ?: ""
        }
        return countryCodePref
    }

    fun getCountryISOCodePref(): String {
        var countryISOCode = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.countryISOCodeKey()]
            countryISOCode = value ?: ""
        }
        return countryISOCode
    }

    fun getDbOldVersion(): Int {
        var dbOldVersion = 0
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.dbOldVersionKey()]
            // An absent key reads as 0, the same as a stored 0.
            dbOldVersion = value ?: 0
        }
        return dbOldVersion
    }

    fun getDebugSelectedBaseUrl(): String {
        var selectedBaseUrl = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.debugSelectedBaseUrlKey()]
            // Falls back to the default base URL when none was selected
            selectedBaseUrl = value ?: "https://app.example"
        }
        return selectedBaseUrl
    }

    fun getDesignationPref(): String {
        var prefDesignation = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.designationKey()]
            prefDesignation = value ?: ""
        }
        return prefDesignation
    }

    fun getDeviceId(): String {
        var deviceId = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.deviceIdKey()]
            deviceId = value ?: ""
        }
        return deviceId
    }

    fun getEmailIdPref(): String {
        var emailPref = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.emailIdKey()]
            emailPref = value ?: ""
        }
        return emailPref
    }

    fun getEncryptedIv(): String {
        var encryptedIv = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.encryptedIvKey()]
            encryptedIv = value ?: ""
        }
        return encryptedIv
    }

    fun getEncryptedPassword(): String {
        var encryptedPassword = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.encryptedPasswordKey()]
            encryptedPassword = value ?: ""
        }
        return encryptedPassword
    }
}
