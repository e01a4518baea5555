package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.models.ModelCompanyConfig
import com.callevik.android.models.ModelUser
import kotlinx.coroutines.runBlocking
import java.util.UUID

class Preferences(private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>) {
    companion object {
        private val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        private val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")
        private val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        private val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        private val formIdKey = stringPreferencesKey("formIdPref")
        private val modelChatUnsentMessageHashMap =
            stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        private val userInfoKey = stringPreferencesKey("userInfo")
        private val recentSearchesKey = stringPreferencesKey("recentSearchesPref")
    }

    fun setMigrated(isMigrated: Boolean) {
        kotlinx.coroutines.runBlocking {
            dataStore.edit { preferences ->
                preferences[migratedKey] = isMigrated
            }
        }
    }

    fun setModelCompanyConfig(companyConfig: ModelCompanyConfig) {
        runBlocking {
            try {
                dataStore.edit { prefs -> prefs[companyConfigKey] = SmartStorage.writeValueAsString(companyConfig) }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun setModelUser(modelUser: ModelUser) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[userInfoKey] = SmartStorage.writeValueAsString(modelUser)
            }
        }
    }

    fun setPasswordExpired(passwordExpired: Boolean) {
        runBlocking { dataStore.edit { prefs -> prefs[passwordExpiredKey] = passwordExpired } }
    }

    fun setPasswordPref(password: String?) {
        if (password != null) {
            runBlocking { dataStore.edit { prefs -> prefs[passwordPrefKey] = password } }
        }
    }

    fun setRefreshContactAndGroupListPref(refreshContactAndGroupListPref: Boolean) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[refreshContactAndGroupListPrefKey] = refreshContactAndGroupListPref

            }
        }
    }

    fun setShowHtml(showHtmlHashMap: HashMap<UUID, Boolean>?) {
        runBlocking {
            try {
                dataStore.edit { prefs ->
                    prefs[showHtmlHashMapKey] =
                        SmartStorage.writeValueAsString(showHtmlHashMap)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun setSoundMuteOfNotificationPref(soundMuteOfNotificationPref: Boolean) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[soundMuteOfNotificationPrefKey] = soundMuteOfNotificationPref
            }
        }
    }

    fun setSyncDailyRefreshJob(syncDailyRefreshJob: Boolean) {
        runBlocking {
            dataStore.edit { prefs -> prefs[syncDailyRefreshJobKey] = syncDailyRefreshJob }
        }
    }

}
