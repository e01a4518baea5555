package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.callevik.android.models.ModelCompanyConfig
import com.callevik.android.models.ModelUser
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.form.setting.ModelFormSetting
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

/**
 * Blocking wrapper over a Preferences DataStore. Every accessor uses runBlocking, so each call
 * suspends the calling thread until the read or write finishes.
 */
class Preferences(private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>) {

    /**
     * The string names are the stored keys. Renaming one orphans values that are already saved
     * under the old name.
     */
    companion object {

        private val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")

        private val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")

        private val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")

        private val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")

        private val formIdKey = stringPreferencesKey("formIdPref")

        private val chatUnsentMessageHashMapKey = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")

        private val userInfoKey: androidx.datastore.preferences.core.Preferences.Key<String> =
            stringPreferencesKey("userInfo")

        private val notificationKey = booleanPreferencesKey("notificationPref")

        private val recentSearchesKey = stringPreferencesKey("recentSearchesPref")

    }

    fun setFormId(formId: String) {
        runBlocking { dataStore.edit { pref -> pref[formIdKey] = formId } }
    }

    fun getFormId(): String { return runBlocking { dataStore.data.first()[formIdKey] ?: "" }
    }

    /**
     * The default of 0 matches the getter's fallback for an unset key, so calling this with no
     * argument looks the same as never having logged in.
     */
    fun setLoggedInTimeStamp(milliSeconds: Long = 0L) {
        runBlocking { dataStore.edit { pref -> pref[loggedInTimestampKey] = milliSeconds } }
    }

    fun getLoggedInTimeStamp(): Long {
        return runBlocking { dataStore.data.first()[loggedInTimestampKey] ?: 0 }
    }

    fun setFormMenuInfo(formMenuInfo: HashMap<String, ModelFormSetting>) {
        runBlocking {
            dataStore.edit { pref -> pref[formMenuInfoKey] = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formMenuInfo) } }
    }

    /**
     * An absent key or JSON that Jackson rejects both yield an empty map. Callers cannot tell
     * these cases apart from a stored empty map.
     */
    fun getFormMenuInfo(): HashMap<String, ModelFormSetting>? {


        val string = runBlocking { dataStore.data.first()[formMenuInfoKey] }
        if (string != null) {
            try {

                return ApplicationFile
                        .getInstance()
                        .getObjectMapper()
                        .readValue(string, object : TypeReference<HashMap<String, ModelFormSetting>>() {})
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
                return HashMap<String, ModelFormSetting>()
            }
        }
        return HashMap<String, ModelFormSetting>()
    }


    /**
     * A stored value that is not a valid UUID string makes fromString throw. That is caught here,
     * and the result stays null.
     */
    fun getLoggedInUserId(): UUID? {
        var loggedInUserid: UUID? = null
        try {
            runBlocking {
                if (dataStore.data.first()[getUserInfoKey()] != null) {
                    loggedInUserid = UUID.fromString(dataStore.data.first()[getUserInfoKey()])
                } } } catch (e: Exception) { e.printStackTrace() }
        return loggedInUserid
    }


    fun getLoggedInUserIdString(): String { return runBlocking { dataStore.data.first()[getUserInfoKey()] ?: "" } }

    /**
     * The email from the serialized user is preferred. Any failure there, including the !! on a
     * null user, falls back to the separate email key. That fallback only runs when the user info
     * key is set, and its own exceptions are not caught.
     */
    fun getLoggedInUserEmail(): String? {
        var email: String? = null

        try {
            runBlocking {
                if (dataStore.data.first()[getModelUserAsJsonStringKey()] != null) {
                    email = getModelUserFromJson()!!.email
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runBlocking {
                if (dataStore.data.first()[getUserInfoKey()] != null) {
                    email = dataStore.data.first()[getLoggedInUserEmailKey()]
                }
            }
        }

        return email
    }

    fun getLoggedInUserName(): String {
        return runBlocking { dataStore.data.first()[getLoggedInUserNameKey()] ?: "" }
    }

    fun getLoggedInUserPhone(): String? {
        // Starts as "" so a missing user info key returns "". It returns null only when user info
        // exists but the phone key is unset.
        var phone: String? = ""

        try {
            runBlocking {
                if (dataStore.data.first()[getUserInfoKey()] != null) {
                    phone = dataStore.data.first()[getLoggedInUserPhoneKey()]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return phone
    }

    fun setGCMPref(value: String) {
        runBlocking {
            dataStore.edit { pref -> pref[getGcmPrefKey()] = value }
        }
    }

    fun getLoggedInUserToken(): String {
        return runBlocking { dataStore.data.first()[getLoggedInUserTokenKey()] ?: "" }
    }

    fun getMediaAutoDownloadUsingMobileData(): Boolean {
        return runBlocking { dataStore.data.first()[mediaAutoDownloadUsingMobileDataKey] ?: false }
    }

    fun getMediaAutoDownloadUsingWifi(): Boolean {
        // Wi-Fi auto-download defaults to on, while mobile data defaults to off.
        return runBlocking { dataStore.data.first()[mediaAutoDownloadUsingWifiKey] ?: true }
    }

    fun setLastCompanyBaseUrl(baseUrl: String) {
        runBlocking {
            dataStore.edit { pref -> pref[companyBaseUrlPref] = baseUrl }
        }
        Math.abs(12)
    }

    fun getModelCompanyConfig(): ModelCompanyConfig? {
        var modelCompanyConfig: ModelCompanyConfig? = null
        // An unset key yields "", which fails to parse. That exception is caught, so the result is
        // null.
        val modelCompanyConfigJson = runBlocking { dataStore.data.first()[modelCompanyConfigKey] ?: "" }
        try {
            modelCompanyConfig = ApplicationFile
                    .getInstance()
                    .getObjectMapper()
                    .readValue(modelCompanyConfigJson, ModelCompanyConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return modelCompanyConfig
    }

    fun setLastLoggedInUserId(lastLoggedInId: UUID) {
        runBlocking { dataStore.edit { pref -> pref[lastLoggedInUserIdPrefKey] = lastLoggedInId.toString() } }
    }

    /**
     * Each getter below reads DataStore separately. The result is null only when serialization
     * fails.
     */
    fun getUserJson(): String? {
        val modelUser = ModelUser()
        modelUser.userId = getLoggedInUserId()
        modelUser.email = getLoggedInUserEmail()
        modelUser.phone = getLoggedInUserPhone()
        modelUser.imageUrl = getLoggedInImageUrl()

        try {
            return ApplicationFile
                    .getInstance()
                    .getObjectMapper()
                    .writeValueAsString(modelUser)
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }

        return null
    }

    fun setLastNotificationIdPref(value: UUID) {
        runBlocking {
            dataStore.edit { pref -> pref[lastNotificationIdPrefKey] = value.toString() }
        }
    }
}
