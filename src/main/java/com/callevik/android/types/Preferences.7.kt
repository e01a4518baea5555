package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences as DataStorePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.runBlocking

// Preference keys and setters that write them to the DataStore, blocking until the edit is done.
class Preferences(private val dataStore: DataStore<DataStorePreferences>) {
    /**
     * The string given to each key is what is saved on disk. A property can be renamed freely, but
     * changing a string leaves values saved under the old name unread.
     */
    companion object {
        val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")       
        /**
         * Keys match by name only, so a second key with this name but another type would hit this
         * value and fail on the type cast when read.
         */
        val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        val formIdKey = stringPreferencesKey("formIdPref")
        val modelChatUnsentMessageHashMap = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        val modelCompanyConfig = stringPreferencesKey("modelCompanyConfigPref")
        val companyName = stringPreferencesKey("companyNamePref")
        val fromEnterCompany = booleanPreferencesKey("isFromEnterCompanyPref")
        val appUpdated = booleanPreferencesKey("isAppUpdatedPref")
        val lastAppUpdateRejectedTimeStamp = longPreferencesKey("lastAppUpdateRejectedTimeStampPref")
        val accountLocked = booleanPreferencesKey("isAccountLockedPref")
        val accountExpired = booleanPreferencesKey("isAccountExpiredPref")
        val isPasswordExpired = booleanPreferencesKey("isPasswordExpiredPref")
        val loggedInUserId = stringPreferencesKey("loggedInUserIdPref")
        val gcm = stringPreferencesKey("gcmPref")
        val firstTimeLoggedIn = booleanPreferencesKey("firstTimeLoggedInPref")
        val version = intPreferencesKey("versionPref")
        val userIdNew = stringPreferencesKey("userIdNewPref")
        val fingerprintLoginEnabled = booleanPreferencesKey("fingerprintLoginEnabledPref")
        val fingerprintUnlockEnabled = booleanPreferencesKey("fingerprintUnlockEnabledPref")
        val firstTimeLaunch = booleanPreferencesKey("firstTimeLaunchPref")
        val welcomeScreenGuide = booleanPreferencesKey("WELCOME_SCREEN_GUIDE")
        val formTourGuide = booleanPreferencesKey("FORM_TOUR_GUIDE")
        val deviceId = stringPreferencesKey("PREF_DEVICE_ID_KEY")
        val encryptedPassword = stringPreferencesKey("encryptedPasswordPref")
        val encryptedIv = stringPreferencesKey("encryptedIvPref")
        val recentSearchesKey = stringPreferencesKey("recentSearchesPref")
        val activeUserToken = stringPreferencesKey("activeUserTokenPref")
    }

    /**
     * runBlocking holds the calling thread until the edit is written. On the main thread that
     * stalls the UI for the write. A failed write throws here, and the stored value stays
     * unchanged.
     */
    fun setAutoExpiryDate(timeStamp: Long) {
        runBlocking { dataStore.edit { preferences -> preferences[autoExpiryDate] = timeStamp } }
    }
    fun setAccountLocked(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[accountLocked] = value } }
    }
    fun setAppUpdated(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[appUpdated] = value } }
    }
    fun setFingerprintLoginEnabled(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[fingerprintLoginEnabled] = value } }
    }
    fun setFingerprintUnlockEnabled(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[fingerprintUnlockEnabled] = value } }
    }
    fun setAppLanguage(isAppLanguageSet: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[appLanguage] = isAppLanguageSet } }
    }
    /**
     * Each setter is its own edit transaction, so calling several setters in a row does not apply
     * them as one atomic change.
     */
    fun setDbOldVersion(dbOldVersion: Int) {
        runBlocking { dataStore.edit { preferences -> preferences[dbOldVersionKey] = dbOldVersion } }
    }

}
