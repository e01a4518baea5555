package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.type.TypeReference
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.form.setting.ModelFormSetting
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// This file is an excerpt of the Preferences class. It covers the company, device, login and
// encryption preference accessors, which read and write values through the DataStore.
// Members used here but declared in other parts of the class:
//   val loggedInUserPhone: String?
//   the remaining preference keys of the companion object
class Preferences(private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>) {

    /**
     * The strings inside these keys name the values on disk, so renaming one makes values saved
     * earlier unreadable under the new key.
     */
    companion object {
        private val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        private val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")
        private val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        private val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        private val formIdKey = stringPreferencesKey("formIdPref")
        private val modelChatUnsentMessageHashMapKey = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        private val userInfoKey = stringPreferencesKey("userInfo")
        private val mediaDownloadUsingWifiKey = booleanPreferencesKey("mediaDownloadUsingWifiPref")
        private val recentSearchesKey = stringPreferencesKey("recentSearchesPref")
    }

    fun setCompanyId(companyId: String) {
        // runBlocking holds the calling thread until the edit is written, so a read made right
        // after sees the new value.
        runBlocking {
            dataStore.edit { settings ->
                settings[companyIdKey] = companyId
            }
        }
    }

    fun getFormId(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[formIdKey] ?: ""
                }.first()
        }
    }
fun setCompanyName(companyName: String) {
    runBlocking {
        dataStore.edit { settings ->
            settings[companyNameKey] = companyName
        }
    }
}

    fun getFormMenuInfo(): HashMap<String, ModelFormSetting> {
        val value = runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[formMenuInfoKey] ?: "{}"
                }.first()
        }
        // A missing key reads as "{}" and gives an empty map, and unparsable JSON also gives an
        // empty map, so callers cannot tell stored-but-corrupt from never-stored.
        return try {
            ApplicationFile.getInstance().objectMapper.readValue(
                    value,
                    object: TypeReference<HashMap<String, ModelFormSetting>>() {}
            )
        } catch (e: Exception) {
            hashMapOf()
        }
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    fun getLastAppUpdateRejectedTimeStamp(): Long {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[lastAppUpdateRejectedTimeStampKey] ?: 0L
                }.first()
        }
    }
fun setDeviceId(deviceId: String) {
    runBlocking {
        dataStore.edit { settings ->
            settings[deviceIdKey] = deviceId
        }
    }
}
    fun getLastCompanyBaseUrl(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[lastCompanyBaseUrlKey] ?: ""
                }.first()
        }
    }
fun setEmailIdPref(value: String) {
    runBlocking {
        dataStore.edit { settings ->
            settings[emailIdPrefKey] = value
        }
    }
}
fun getLastLoggedInUserId(): UUID? {
    var userID: UUID? = null
    runBlocking {
        userID = dataStore.data
            .map { preferences ->
                preferences[lastLoggedInUserIdKey]?.let {
                    // A stored value that is not in UUID format throws here rather than returning
                    // null; null comes only when the key is absent.
                    UUID.fromString(it)
                }
            }.first()
    }
    return userID
}
fun setEncryptedIv(encryptedIv: String) {
    runBlocking {
        dataStore.edit { settings ->
            settings[encryptedIvKey] =  encryptedIv
        }
    }
}
fun getLastNotificationIdPref(): UUID {
    return runBlocking {
        // UUID.fromString throws if the stored string is not a valid UUID.
        UUID.fromString(dataStore.data
            .map { preferences ->
                preferences[lastNotificationIdPrefKey] ?: "00000000-0000-1000-8000-000000000000"
            }.first())
    }
}
fun setEncryptedPassword(encryptedText: String) {
    runBlocking {
        dataStore.edit { settings ->
            settings[encryptedPasswordKey] =  encryptedText
        }
    }
}
    fun getLastProfileDetailsSynchedTimeStamp(): Long {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[profileDetailsSynchedTimeStampKey] ?: 0L
                }.first()
        }
    }
fun getCountryCode(): String? {
    val phone = loggedInUserPhone
    val phoneNumberUtil: PhoneNumberUtil  = PhoneNumberUtil.getInstance()
    var cell: PhoneNumber? = null
    if (phone != null) {
        try {
            if (phone.isNotEmpty()) {
                // With an empty default region, only numbers in international form with a leading
                // plus parse; any other form throws and the method returns null.
                cell = phoneNumberUtil.parse(phone, "")
            }
        } catch (e: NumberParseException) {
            e.printStackTrace()
        }
    }
    return if (cell != null) {
        // This maps the calling code back to a region, for example a number starting +44 gives
        // "GB".
        phoneNumberUtil.getRegionCodeForCountryCode(cell.countryCode)
    } else {
        null
    }
}
    fun getLoggedInImageUrl(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[loggedInImageUrlKey] ?: ""
                }.first()
        }
    }

    fun getLoggedInUserEmail(): String{
        // Any failure reading the store, not only a missing key, returns an empty string.
        return try {
        runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[loggedInUserEmailKey] ?: ""
                }.first()
        }}
        catch (e: Exception){
            e.printStackTrace()
            ""
        }
    }
}
