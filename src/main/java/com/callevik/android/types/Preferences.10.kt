package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.ui.base.ApplicationFile

import app.util.Checks
import app.util3.NotificationHelper
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.runBlocking

class Preferences(private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>) {

    fun setUnsentChatHashmap(unsentChatHashmap: HashMap<UUID, String>?) {
        // runBlocking holds the calling thread until DataStore has written the value to disk, so a
        // call from the main thread stalls it for the duration of the write.
        runBlocking {
            try {
                dataStore.edit {
                    it[unsentChatHashmapKey] = unsentChatHashmap.toJsonString()
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun setAccountExpired(value: Boolean) {
        runBlocking {
            dataStore.edit { it[accountExpiredKey] = value }
        }
    }

    fun setWelcomeScreenShown(welcomeScreenSeen: Boolean) {
        runBlocking {
            dataStore.edit {
                it[welcomeScreenShownKey] = welcomeScreenSeen
            }
        }
    }

    companion object {
        val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")
        val hideFormPopUpMenuForAllGroupsKey = booleanPreferencesKey("hideFormPopUpMenuForAllGroupsPref")
        val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        val migratedKey = booleanPreferencesKey("migratedPref")
        val isAppLanguageSetKey = booleanPreferencesKey("isAppLanguageSetPref")
        val appSelectedLanguageKey = stringPreferencesKey("appSelectedLanguagePref")
        val isDebugBaseUrlSetKey = booleanPreferencesKey("isDebugBaseUrlSetPref")
        val debugSelectedBaseUrlKey = stringPreferencesKey("debugSelectedBaseUrlPref")
        val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        val formIdKey = stringPreferencesKey("formIdPref")
        val modeKey = stringPreferencesKey("modePref")
        /**
         * These string names are the on-disk identifiers. Renaming one orphans the values already
         * saved under the old name, so the mixed naming styles must stay as they are.
         */
        val unsentChatHashmapKey = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        val userInfoKey = stringPreferencesKey("userInfo")
        val companyIdKey = stringPreferencesKey("companyIdPref")
        val modelCompanyConfigKey = stringPreferencesKey("modelCompanyConfigPref")
        val companyNameKey = stringPreferencesKey("companyNamePref")
        val isFromEnterCompanyKey = booleanPreferencesKey("isFromEnterCompanyPref")
        val isAppUpdatedKey = booleanPreferencesKey("isAppUpdatedPref")
        val lastAppUpdateRejectedTimeStampKey = longPreferencesKey("lastAppUpdateRejectedTimeStampPref")
        val isAccountLockedKey = booleanPreferencesKey("isAccountLockedPref")
        val accountExpiredKey = booleanPreferencesKey("isAccountExpiredPref")
        val isPasswordExpiredKey = booleanPreferencesKey("isPasswordExpiredPref")
        val loggedInUserIdKey = stringPreferencesKey("loggedInUserIdPref")
        val lastLoggedInIdKey = stringPreferencesKey("lastLoggedInIdPref")
        val lastCompanyBaseUrlKey = stringPreferencesKey("lastCompanyBaseUrlPref")
        val loggedInUserNameKey = stringPreferencesKey("loggedInUserNamePref")
        val loggedInImageUrlKey = stringPreferencesKey("loggedInImageUrlPref")
        val autoExpiryDateKey = longPreferencesKey("autoExpiryDatePref")
        val recentSearchesKey = stringPreferencesKey("recentSearchesPref")

        // Resets the session; the last user id and company base url are kept for the next login.
        fun clearAllPreferences() {
            val reference: Preferences = ApplicationFile.getInstance().preferences

            // This must run before setLoggedInUserId("") below. Otherwise the id being preserved
            // would already be blank.
            if (Checks.isNotNull(reference.loggedInUserId)) {
                reference.loggedInUserId?.let {
                    reference.setLastLoggedInUserId(it)
                }
            }
            // The base URL is copied out before anything is reset, so it survives as
            // lastCompanyBaseUrl.
            if (Checks.isNotNull(reference.modelCompanyConfig) && Checks.isNotNull(reference.modelCompanyConfig!!.baseUrl)) {
                val url: String = reference.modelCompanyConfig!!.baseUrl
                reference.setLastCompanyBaseUrl(url)
            }

            // Session values are overwritten with empty strings, zero or defaults rather than
            // removed, so their keys remain present after logout.
            reference.setUserLoggedInWithToken("")
            reference.setLoggedInUserId("")
            reference.setLoggedInImageUrl("")
            reference.setAutoExpiryDate(0)
            reference.setLastProfileDetailsSynchedTimeStamp(0)
            reference.setFirstTimeLoggedInPref(true)
            reference.setGcmPref("")
            reference.setWelcomeScreenShown(false)
            reference.setSoundMuteOfNotificationPref(false)
            reference.setMediaAutoDownloadUsingWifi(true)
            reference.setMediaAutoDownloadUsingData(false)
            reference.setHideFormPopUpMenuForAllGroups(false)
            reference.setShowHtml(HashMap<Any, Any>())

            // Notifications from the ended session are dismissed along with the stored state.
            NotificationHelper.getNotificationManager().cancelAll()
        }

        /**
         * clearAllPreferences never calls this, so a plain logout keeps fingerprint settings and
         * the encrypted password and IV.
         */
        fun clearDebugPreferences() {
            val preferences: Preferences = ApplicationFile.getInstance().preferences
            preferences.setFingerprintLoginEnabled(false)
            preferences.setFingerprintUnlockEnabled(false)
            preferences.setEncryptedPassword("")
            preferences.setEncryptedIv("")
        }
    }
}
