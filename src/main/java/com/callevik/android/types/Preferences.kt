package com.callevik.android.types

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.preferencesDataStore
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.callevik.android.ApplicationFile
import com.callevik.android.models.ModelCompanyConfig
import com.callevik.android.models.ModelUser
import com.callevik.android.ui.form.setting.ModelFormSetting
import app.util.Checks
import app.util3.NotificationHelper
import com.callevik.android.types.setUserLoggedInWithToken as storeUserTokenAndReconnect
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.Preferences as PreferenceDatastore

/**
 * Migrates the legacy SharedPreferences file of the same name into this DataStore.
 */
private fun sharedPreferencesMigration(context: Context): List<androidx.datastore.core.DataMigration<PreferenceDatastore>> {
    return listOf(
        SharedPreferencesMigration(
            context,
            "prefMaster"
        )
    )
}

/**
 * The DataStore file keeps the "prefMaster" name so migrated values stay under the same store
 * name.
 */
private val datastoreDelegate = preferencesDataStore(
    name = "prefMaster",
    produceMigrations = ::sharedPreferencesMigration
)
private val Context.datastore by datastoreDelegate

/**
 * Synchronous facade over the preferences DataStore. Every accessor runs inside runBlocking and so
 * blocks the calling thread until DataStore answers. Reads take only the first snapshot of the
 * data flow, so they return the current values rather than observing later changes.
 *
 * Each getter reads its own snapshot of dataStore, so values fetched by separate calls may come
 * from different writes.
 */
class Preferences @Inject constructor(val dataStore: DataStore<PreferenceDatastore>) {

    /**
     * The DataStore behind it is the one "prefMaster" file of the application.
     */
    constructor(context: Context) : this(context.applicationContext.datastore)

    /**
     * The string names below are the keys under which values are persisted. Renaming one makes
     * previously stored values unreachable under the new name.
     */
    object PreferenceKeys {
        val countryCodeKey = stringPreferencesKey("countryCodePref")
        val countryISOCodeKey = stringPreferencesKey("countryISOCodePref")
        val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        val isDebugBaseUrlSetKey = booleanPreferencesKey("isDebugBaseUrlSetPref")
        val debugSelectedBaseUrlKey = stringPreferencesKey("debugSelectedBaseUrlPref")
        val designationKey = stringPreferencesKey("designationPref")
        val deviceIdKey = stringPreferencesKey("PREF_DEVICE_ID_KEY")
        val emailIdKey = stringPreferencesKey("emailIdPref")
        val encryptedPasswordKey = stringPreferencesKey("encryptedPasswordPref")
        val encryptedIvKey = stringPreferencesKey("encryptedIvPref")
        val fingerprintLoginEnabledKey = booleanPreferencesKey("fingerprintLoginEnabledPref")
        val fingerprintUnlockEnabledKey = booleanPreferencesKey("fingerprintUnlockEnabledPref")
        val companyIdKey = stringPreferencesKey("companyIdPref")
        val companyNameKey = stringPreferencesKey("companyNamePref")
        val companyPrefKey = stringPreferencesKey("companyPref")
        val completeNamePrefKey = stringPreferencesKey("completeNamePref")
        val modelCompanyConfigKey = stringPreferencesKey("modelCompanyConfigPref")
        val formIdKey = stringPreferencesKey("formIdPref")
        val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        val lastAppUpdateRejectedTimeStampKey = longPreferencesKey("lastAppUpdateRejectedTimeStampPref")
        val lastCompanyBaseUrlKey = stringPreferencesKey("lastCompanyBaseUrlPref")
        val lastLoggedInUserIdKey = stringPreferencesKey("lastLoggedInIdPref")
        val lastNotificationIdKey = stringPreferencesKey("lastNotificationIdPref")
        val lastProfileDetailsSynchedTimeStampKey = longPreferencesKey("lastProfileDetailsSynchedTimeStampPref")
        val lastSynchedTimeStampKey = longPreferencesKey("lastSynchedTimeStampPref")
        val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        val loggedInImageUrlKey = stringPreferencesKey("loggedInImageUrlPref")
        val loggedInUserEmailKey = stringPreferencesKey("loggedInUserEmailPref")
        val loggedInUserIdKey = stringPreferencesKey("loggedInUserIdPref")
        val loggedInUserNameKey = stringPreferencesKey("loggedInUserNamePref")
        val loggedInUserPhoneKey = stringPreferencesKey("loggedInUserPhonePref")
        val loggedInUserTokenKey = stringPreferencesKey("tokenIdPref")
        val isUserLoggedInKey = booleanPreferencesKey("isUserLoggedInPref")
        val gcmKey = stringPreferencesKey("gcmPref")
        val mobileNoKey = stringPreferencesKey("MOBILE_NO")
        val userInfoKey = stringPreferencesKey("userInfo")
        val userIdKey = intPreferencesKey("userIdPref")
        val userIdNewKey = stringPreferencesKey("userIdNewPref")
        val userIdNameKey = stringPreferencesKey("userIdNamePref")
        val passwordKey = stringPreferencesKey("passwordPref")
        val isPasswordExpiredKey = booleanPreferencesKey("isPasswordExpiredPref")
        val isAccountLockedKey = booleanPreferencesKey("isAccountLockedPref")
        val isAccountExpiredKey = booleanPreferencesKey("isAccountExpiredPref")
        val autoExpiryDateKey = longPreferencesKey("autoExpiryDatePref")
        val refreshContactAndGroupListKey = booleanPreferencesKey("refreshContactAndGroupListPref")
        val mediaAutoDownloadWifiKey = booleanPreferencesKey("mediaDownloadUsingWifiPref")
        val mediaAutoDownloadMobileDataKey = booleanPreferencesKey("isCheckedAlwaysDownloadMediaFilesOnMobileData")
        val recentSearchesKey = stringPreferencesKey("recentSearchesPref")
        val sessionIdKey = stringPreferencesKey("sessionIdPref")
        val appSelectedLanguageKey = stringPreferencesKey("appSelectedLanguagePref")
        val isAppLanguageSetKey = booleanPreferencesKey("isAppLanguageSetPref")
        val aspectRatioKey = stringPreferencesKey("aspectRatioPref")
        val resourcePermissionMapKey = stringPreferencesKey("resourcePermissionMap")
        val isMigratedKey = booleanPreferencesKey("migratedPref")
        val soundMuteOfNotificationKey = booleanPreferencesKey("SOUND_MUTE_OF_NOTIFICATION_PREF")
        val doNotDisturbKey = booleanPreferencesKey("DO_NOT_DISTURB_PREF")
        val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")
        val hideFormPopUpMenuForAllGroupsKey = booleanPreferencesKey("hideFormPopUpMenuForAllGroupsPref")
        val isFromEnterCompanyKey = booleanPreferencesKey("isFromEnterCompanyPref")
        val isAppUpdatedKey = booleanPreferencesKey("isAppUpdatedPref")
        val firstTimeLaunchKey = booleanPreferencesKey("firstTimeLaunchPref")
        val firstTimeLoggedInKey = booleanPreferencesKey("firstTimeLoggedInPref")
        val versionKey = intPreferencesKey("versionPref")
        val welcomeScreenShownKey = booleanPreferencesKey("welcomeTourGuideSeenPref")
        val formTourSeenKey = booleanPreferencesKey("FORM_TOUR_GUIDE")
        val showHtmlKey = stringPreferencesKey("showHtmlPref")
        val unsentChatHashmapKey = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        val chatModeKey = stringPreferencesKey("modePref")
        val chatFilterCriteriaKey = stringPreferencesKey("chatFilterCriteriaPref")
        val locationArrayStringKey = stringPreferencesKey("locationArrayStringPref")
        val notificationKey = booleanPreferencesKey("notificationPref")
        val lastVersionNameKey = stringPreferencesKey("lastVersionNamePref")
        val dashboardHomeResponseKey = stringPreferencesKey("DashboardHomeResponse")
        val unveriseTampleteKey = stringPreferencesKey("VERISURE")
        val signUpDataKey = stringPreferencesKey("signUpDataPref")
        val loginValueKey = stringPreferencesKey("loginValuePref")
        val pendingTokenKey = stringPreferencesKey("pendingTokenPref")
        val storedTokenKey = stringPreferencesKey("storedTokenPref")
        val pendingLoginKey = booleanPreferencesKey("pendingLoginPref")
        val pendingLoginDataKey = stringPreferencesKey("pendingLoginDataPref")
        val sessionExpiredKey = booleanPreferencesKey("sessionExpiredPref")
        val companySelectedKey = booleanPreferencesKey("companySelectedPref")
        val shouldShowWelcomeKey = booleanPreferencesKey("shouldShowWelcomePref")
        val fingerprintPromptShownKey = booleanPreferencesKey("fingerprintPromptShownPref")
        val socialAccessTokenKey = stringPreferencesKey("socialAccessTokenPref")
        val partiallyRegisteredNumberKey = stringPreferencesKey("partiallyRegisteredNumberPref")
        val signUpCompletedKey = booleanPreferencesKey("signUpCompletedPref")
    }

    companion object {
        // Resets the session; the last user id and company base url are kept for the next login.
        @JvmStatic
        fun clearAllPreferences() {
            // Every instance made over the application reads and writes the one "prefMaster" store.
            val reference: Preferences = Preferences(ApplicationFile.getInstance())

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

            // The password typed at sign-in is removed, not kept in plain text.
            reference.setPasswordPref(null)
            // Session values are overwritten with empty strings, zero or defaults rather than
            // removed, so their keys remain present after logout.
            reference.setUserLoggedInWithToken("")
            runBlocking {
                reference.dataStore.edit {
                    it[PreferenceKeys.isUserLoggedInKey] = false
                }
            }
            reference.setLoggedInUserId("")
            reference.setLoggedInImageUrl("")
            reference.setAutoExpiryDate(0)
            reference.setLastProfileDetailsSynchedTimeStamp(0)
            reference.setFirstTimeLoggedInPref(true)
            reference.setGCMPref("")
            reference.setWelcomeScreenShown(false)
            reference.setSoundMuteOfNotificationPref(false)
            reference.setMediaAutoDownloadUsingWifi(true)
            reference.setMediaAutoDownloadUsingData(false)
            reference.setHideFormPopUpMenuForAllGroups(false)
            reference.setShowHtml(HashMap<UUID, Boolean>())

            // Notifications from the ended session are dismissed along with the stored state.
            NotificationHelper.getNotificationManager().cancelAll()
        }

        /**
         * clearAllPreferences never calls this, so a plain logout keeps fingerprint settings and
         * the encrypted password and IV.
         */
        @JvmStatic
        fun clearDebugPreferences() {
            val preferences: Preferences = Preferences(ApplicationFile.getInstance())
            preferences.setFingerprintLoginEnabled(false)
            preferences.setFingerprintUnlockEnabled(false)
            preferences.setEncryptedPassword("")
            preferences.setEncryptedIv("")
        }
    }

    // ---- country, device, debug url ----

    fun getCountryCodePref(): String {
        var countryCodePref = ""
        // Blocks the calling thread until the first snapshot of the stored preferences is read;
        // first() then stops collecting.
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.countryCodeKey]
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
            val value = preferences[PreferenceKeys.countryISOCodeKey]
            countryISOCode = value ?: ""
        }
        return countryISOCode
    }

    fun getDbOldVersion(): Int {
        var dbOldVersion = 0
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.dbOldVersionKey]
            // An absent key reads as 0, the same as a stored 0.
            dbOldVersion = value ?: 0
        }
        return dbOldVersion
    }

    /**
     * Each setter is its own edit transaction, so calling several setters in a row does not apply
     * them as one atomic change.
     */
    fun setDbOldVersion(dbOldVersion: Int) {
        runBlocking { dataStore.edit { preferences -> preferences[PreferenceKeys.dbOldVersionKey] = dbOldVersion } }
    }

    fun getDebugSelectedBaseUrl(): String {
        var selectedBaseUrl = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.debugSelectedBaseUrlKey]
            // Falls back to the default base URL when none was selected
            selectedBaseUrl = value ?: "https://app.example"
        }
        return selectedBaseUrl
    }

    fun setDebugSelectedBaseUrl(debugSelectedBaseUrl: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.debugSelectedBaseUrlKey] = debugSelectedBaseUrl
        }
    }

    fun setDebugBaseUrl(isDebugBaseUrlSet: Boolean) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.isDebugBaseUrlSetKey] = isDebugBaseUrlSet
        }
    }

    fun isDebugBaseUrlSet(): Boolean {
        var isDebugBaseUrlSet: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isDebugBaseUrlSetKey]?.let {
                    isDebugBaseUrlSet = it
                }
            }
        }
        return isDebugBaseUrlSet
    }

    fun getDesignationPref(): String {
        var prefDesignation = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.designationKey]
            prefDesignation = value ?: ""
        }
        return prefDesignation
    }

    fun setDesignationPref(value: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.designationKey] = value
        }
    }

    fun getDeviceId(): String {
        var deviceId = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.deviceIdKey]
            deviceId = value ?: ""
        }
        return deviceId
    }

    fun setDeviceId(deviceId: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.deviceIdKey] = deviceId
        }
    }

    fun getEmailIdPref(): String {
        var emailPref = ""
        runBlocking {
            val preferences = dataStore.data.first()
            val value = preferences[PreferenceKeys.emailIdKey]
            emailPref = value ?: ""
        }
        return emailPref
    }

    fun setEmailIdPref(value: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.emailIdKey] = value
        }
    }

    // ---- fingerprint and encrypted password ----

    val encryptedIv: String
        get() {
            var encryptedIv = ""
            runBlocking {
                val preferences = dataStore.data.first()
                val value = preferences[PreferenceKeys.encryptedIvKey]
                encryptedIv = value ?: ""
            }
            return encryptedIv
        }

    val encryptedPassword: String
        get() {
            var encryptedPassword = ""
            runBlocking {
                val preferences = dataStore.data.first()
                val value = preferences[PreferenceKeys.encryptedPasswordKey]
                encryptedPassword = value ?: ""
            }
            return encryptedPassword
        }

    fun setEncryptedPassword(encryptedText: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.encryptedPasswordKey] = encryptedText
        }
    }

    /**
     * This is a separate edit from the password, so a failure between the two calls can leave a
     * password stored without its matching IV.
     */
    fun setEncryptedIv(encryptedIv: String) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.encryptedIvKey] = encryptedIv
        }
    }

    fun setFingerprintLoginEnabled(value: Boolean) = runBlocking {
        // Returns the updated preferences snapshot, and throws if the disk write fails.
        dataStore.edit {
            it[PreferenceKeys.fingerprintLoginEnabledKey] = value
        }
    }

    fun setFingerprintUnlockEnabled(value: Boolean) = runBlocking {
        dataStore.edit {
            it[PreferenceKeys.fingerprintUnlockEnabledKey] = value
        }
    }

    fun isFingerprintLoginEnabled(): Boolean {
        var isFingerprintLoginEnabled: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.fingerprintLoginEnabledKey]?.let {
                    isFingerprintLoginEnabled = it
                }
            }
        }
        return isFingerprintLoginEnabled
    }

    fun isFingerprintUnlockEnabled(): Boolean {
        var isFingerprintUnlockEnabled: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.fingerprintUnlockEnabledKey]?.let {
                    isFingerprintUnlockEnabled = it
                }
            }
        }
        return isFingerprintUnlockEnabled
    }

    // ---- company ----

    fun setCompanyId(companyId: String) {
        // runBlocking holds the calling thread until the edit is written, so a read made right
        // after sees the new value.
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.companyIdKey] = companyId
            }
        }
    }

    fun getCompanyId(): String {
        var companyId = ""
        runBlocking {
            dataStore.data.first().run {
                // Returns the empty string when no company id has been stored.
                companyId = this[PreferenceKeys.companyIdKey] ?: ""
            }
        }
        return companyId
    }

    fun setCompanyName(companyName: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.companyNameKey] = companyName
            }
        }
    }

    fun getCompanyName(): String {
        return runBlocking { dataStore.data.first()[PreferenceKeys.companyNameKey] ?: "" }
    }

    /**
     * An unset key yields "", which fails to parse. That exception is caught, so the result is
     * null.
     */
    val modelCompanyConfig: ModelCompanyConfig?
        get() {
            var modelCompanyConfig: ModelCompanyConfig? = null
            val modelCompanyConfigJson = runBlocking { dataStore.data.first()[PreferenceKeys.modelCompanyConfigKey] ?: "" }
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

    fun setModelCompanyConfig(companyConfig: ModelCompanyConfig?) {
        runBlocking {
            try {
                dataStore.edit { prefs -> prefs[PreferenceKeys.modelCompanyConfigKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(companyConfig) }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun getLastCompanyBaseUrl(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.lastCompanyBaseUrlKey] ?: ""
                }.first()
        }
    }

    fun setLastCompanyBaseUrl(baseUrl: String) {
        runBlocking {
            dataStore.edit { pref -> pref[PreferenceKeys.lastCompanyBaseUrlKey] = baseUrl }
        }
    }

    fun isFromEnterCompany(): Boolean {
        var isFromEnterCompany: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isFromEnterCompanyKey]?.let {
                    isFromEnterCompany = it
                }
            }
        }
        return isFromEnterCompany
    }

    fun setFromEnterCompany(value: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.isFromEnterCompanyKey] = value }
        }
    }

    // ---- forms ----

    fun setFormId(formId: String) {
        runBlocking { dataStore.edit { pref -> pref[PreferenceKeys.formIdKey] = formId } }
    }

    fun getFormId(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.formIdKey] ?: ""
                }.first()
        }
    }

    fun setFormMenuInfo(formMenuInfo: HashMap<String, ModelFormSetting>) {
        runBlocking {
            dataStore.edit { pref -> pref[PreferenceKeys.formMenuInfoKey] = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formMenuInfo) } }
    }

    fun getFormMenuInfo(): HashMap<String, ModelFormSetting> {
        val value = runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.formMenuInfoKey] ?: "{}"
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

    fun isHideFormPopUpMenuForAllGroups(): Boolean {
        var isHideFormPopUpMenu = false
        runBlocking {
            dataStore.data.first().run {
                // Reads as false when the flag has never been written.
                isHideFormPopUpMenu = this[PreferenceKeys.hideFormPopUpMenuForAllGroupsKey] ?: false
            }
        }
        return isHideFormPopUpMenu
    }

    fun setHideFormPopUpMenuForAllGroups(hideFormPopUpMenuForAllGroup: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.hideFormPopUpMenuForAllGroupsKey] = hideFormPopUpMenuForAllGroup }
        }
    }

    fun isFormTourSeen(): Boolean {
        var isFormTourSeen: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.formTourSeenKey]?.let {
                    isFormTourSeen = it
                }
            }
        }
        return isFormTourSeen
    }

    // ---- app update and version ----

    /**
     * Returns 0 when nothing has been stored yet.
     */
    fun getLastAppUpdateRejectedTimeStamp(): Long {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.lastAppUpdateRejectedTimeStampKey] ?: 0L
                }.first()
        }
    }

    fun setLastAppUpdateRejectedTimeStamp(timeStamp: Long) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.lastAppUpdateRejectedTimeStampKey] = timeStamp }
        }
    }

    /**
     * True only when the stored last version name equals the current one. An absent key reads as
     * null, so a fresh install gives false.
     */
    suspend fun getIsAppUpdated(): Boolean {
        val currentVersionName = getVersionName()
        val lastKnownVersionName = dataStore.data.map {
            it[PreferenceKeys.lastVersionNameKey]
        }.firstOrNull()
        return currentVersionName == lastKnownVersionName
    }

    /**
     * Returns the stored last version name, or "" when the key or the whole snapshot is absent.
     */
    suspend fun getLastVersionName(): String {
        val dataPrefrence: PreferenceDatastore? = dataStore.data.firstOrNull()
        return if (dataPrefrence != null) {
            dataPrefrence[PreferenceKeys.lastVersionNameKey] ?: ""
        } else {
            ""
        }
    }

    fun setIsAppUpated(isAppUpated: Boolean) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.isAppUpdatedKey] = isAppUpated
            }
        }
    }

    fun setAppUpdated(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[PreferenceKeys.isAppUpdatedKey] = value } }
    }

    fun isAppUpdated(): Boolean {
        var isAppUpated: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isAppUpdatedKey]?.let {
                    isAppUpated = it
                }
            }
        }
        return isAppUpated
    }

    // Falls back to "1.0" when the package info cannot be read.
    fun getVersionName(): String {
        return try {
            ApplicationFile.getInstance().packageManager.getPackageInfo(
                ApplicationFile.getInstance().packageName,
                0
            ).versionName ?: "1.0"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }
    }

    // Platform, OS, app version, device model and OS version, joined by '$'.
    fun getUserAgent(): String {
        val os: String = "Android"

        val platform: String = "Examplesoft Suite\$production"
        val platformVersion: String = getVersionName()
        val device: String = Build.MODEL
        val osVersion: String = Build.VERSION.RELEASE
        // The platform string already holds one '$', so splitting the result on '$' gives six
        // fields. For example, with version "2.1.0", model "X1" and release "14", the tail is
        // "$production$Android$2.1.0$X1$14".
        return "$platform$$os$$platformVersion$$device$$osVersion"
    }

    // ---- logged-in user ----

    /**
     * A stored value that is not a valid UUID string makes fromString throw. That is caught here,
     * and the result stays null.
     */
    val loggedInUserId: UUID?
        get() {
            var loggedInUserid: UUID? = null
            try {
                runBlocking {
                    if (dataStore.data.first()[PreferenceKeys.loggedInUserIdKey] != null) {
                        loggedInUserid = UUID.fromString(dataStore.data.first()[PreferenceKeys.loggedInUserIdKey])
                    } } } catch (e: Exception) { e.printStackTrace() }
            return loggedInUserid
        }

    fun getLoggedInUserIdString(): String { return runBlocking { dataStore.data.first()[PreferenceKeys.loggedInUserIdKey] ?: "" } }

    fun setLoggedInUserId(loggedInUserId: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInUserIdKey] = loggedInUserId
            }
        }
    }

    /**
     * Stored as text under the same key as the String overload above, so the later write wins.
     */
    fun setLoggedInUserId(loggedInUserId: UUID) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInUserIdKey] = loggedInUserId.toString()
            }
        }
    }

    fun getLastLoggedInUserId(): UUID? {
        var userID: UUID? = null
        runBlocking {
            userID = dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.lastLoggedInUserIdKey]?.let {
                        // A stored value that is not in UUID format throws here rather than
                        // returning null; null comes only when the key is absent.
                        UUID.fromString(it)
                    }
                }.first()
        }
        return userID
    }

    fun setLastLoggedInUserId(lastLoggedInId: UUID) {
        runBlocking { dataStore.edit { pref -> pref[PreferenceKeys.lastLoggedInUserIdKey] = lastLoggedInId.toString() } }
    }

    private fun getModelUserFromJson(): ModelUser? {
        val json = runBlocking { dataStore.data.first()[PreferenceKeys.userInfoKey] } ?: return null
        return ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelUser::class.java)
    }

    fun setModelUser(modelUser: ModelUser) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[PreferenceKeys.userInfoKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(modelUser)
            }
        }
    }

    /**
     * The email from the serialized user is preferred. Any failure there, including the !! on a
     * null user, falls back to the separate email key. That fallback only runs when the logged-in
     * user id is set, and its own exceptions are not caught.
     */
    fun getLoggedInUserEmail(): String? {
        var email: String? = null

        try {
            runBlocking {
                if (dataStore.data.first()[PreferenceKeys.userInfoKey] != null) {
                    email = getModelUserFromJson()!!.email
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runBlocking {
                if (dataStore.data.first()[PreferenceKeys.loggedInUserIdKey] != null) {
                    email = dataStore.data.first()[PreferenceKeys.loggedInUserEmailKey]
                }
            }
        }

        // Empty, not null, when no user is stored (as readLoggedInUserEmail reads it): callers test isEmpty().
        return email ?: ""
    }

    fun setLoggedInUserEmail(email: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInUserEmailKey] = email
            }
        }
    }

    val loggedInUserName: String
        get() = runBlocking { dataStore.data.first()[PreferenceKeys.loggedInUserNameKey] ?: "" }

    fun setLoggedInUserName(name: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInUserNameKey] = name
            }
        }
    }

    /**
     * Starts as "" so a missing user id returns "". It returns null only when a user id exists but
     * the phone key is unset.
     */
    val loggedInUserPhone: String?
        get() {
            var phone: String? = ""

            try {
                runBlocking {
                    if (dataStore.data.first()[PreferenceKeys.loggedInUserIdKey] != null) {
                        phone = dataStore.data.first()[PreferenceKeys.loggedInUserPhoneKey]
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return phone
        }

    fun setLoggedInUserPhone(phone: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInUserPhoneKey] = phone
            }
        }
    }

    fun getCountryCode(): String? {
        val phone = loggedInUserPhone
        val phoneNumberUtil: PhoneNumberUtil  = PhoneNumberUtil.getInstance()
        var cell: PhoneNumber? = null
        if (phone != null) {
            try {
                if (phone.isNotEmpty()) {
                    // With an empty default region, only numbers in international form with a
                    // leading plus parse; any other form throws and the method returns null.
                    cell = phoneNumberUtil.parse(phone, "")
                }
            } catch (e: NumberParseException) {
                e.printStackTrace()
            }
        }
        return if (cell != null) {
            // This maps the calling code back to a region, for example a number starting +44
            // gives "GB".
            phoneNumberUtil.getRegionCodeForCountryCode(cell.countryCode)
        } else {
            null
        }
    }

    fun getLoggedInImageUrl(): String {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.loggedInImageUrlKey] ?: ""
                }.first()
        }
    }

    /**
     * A stored empty string is treated the same as no value and gives null.
     */
    fun getLoggedInUserImageUrl(): String? {
        val response: StringBuilder = StringBuilder("")
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.loggedInImageUrlKey]?.let {
                    response.append(it)
                }
            }
        }
        if (!response.toString().isNullOrEmpty())
            return response.toString()
        else
            return null
    }

    fun setLoggedInImageUrl(url: String) {
        // Blocks until the edit has been written to the store.
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.loggedInImageUrlKey] = url
            }
        }
    }

    /**
     * Each getter below reads DataStore separately. The result is null only when serialization
     * fails.
     */
    fun getUserJson(): String? {
        val modelUser = ModelUser()
        modelUser.userId = loggedInUserId
        modelUser.email = getLoggedInUserEmail()
        modelUser.phone = loggedInUserPhone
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

    /**
     * The default of 0 matches the getter's fallback for an unset key.
     */
    fun setLoggedInTimeStamp(milliSeconds: Long) {
        runBlocking { dataStore.edit { pref -> pref[PreferenceKeys.loggedInTimestampKey] = milliSeconds } }
    }

    fun setLoggedInTimeStamp() {
        runBlocking {
            // The clock is read inside the edit block, so the stored value is epoch milliseconds
            // at the time of the write, not the time of the call.
            dataStore.edit { it[PreferenceKeys.loggedInTimestampKey] = System.currentTimeMillis() }
        }
    }

    fun getLoggedInTimeStamp(): Long {
        return runBlocking { dataStore.data.first()[PreferenceKeys.loggedInTimestampKey] ?: 0 }
    }

    fun getLoggedInUserToken(): String {
        return runBlocking { dataStore.data.first()[PreferenceKeys.loggedInUserTokenKey] ?: "" }
    }

    fun setUserLoggedInWithToken(token: String) {
        // The token is stored by SetUserLoggedInWithToken.kt, which reconnects the notification socket on a new one.
        storeUserTokenAndReconnect(token)
        runBlocking {
            dataStore.edit {
                it[PreferenceKeys.isUserLoggedInKey] = true
            }
        }
    }

    fun isUserLoggedInPref(): Boolean {
        var isUserLoggedIn = false
        runBlocking {
            dataStore.data.first().run {
                isUserLoggedIn = this[PreferenceKeys.isUserLoggedInKey] ?: false
            }
        }
        return isUserLoggedIn
    }

    fun setFirstTimeLaunch(value: Boolean) {
        // runBlocking holds the calling thread until edit has persisted the value, so each setter
        // returns only after the write. An I/O failure is thrown to the caller, and the stored
        // value stays unchanged.
        runBlocking {
            dataStore.edit { it[PreferenceKeys.firstTimeLaunchKey] = value }
        }
    }

    fun isFirstTimeLaunch(): Boolean {
        // Unlike the other flags, this defaults to true, so a store with no value counts as a first
        // launch.
        var isFirstTimeLaunce: Boolean = true
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.firstTimeLaunchKey]?.let {
                    isFirstTimeLaunce = it
                }
            }
        }
        return isFirstTimeLaunce
    }

    fun setFirstTimeLoggedInPref(value: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.firstTimeLoggedInKey] = value }
        }
    }

    fun isFirstTimeLoggedInPref(): Boolean {
        val isFirstTimeLoggedInPref = kotlin.jvm.internal.Ref.BooleanRef()
        runBlocking { Preferences.isFirstTimeLoggedInPref(this@Preferences, isFirstTimeLoggedInPref) }
        return isFirstTimeLoggedInPref.element
    }

    fun setGCMPref(value: String) {
        runBlocking {
            dataStore.edit { pref -> pref[PreferenceKeys.gcmKey] = value }
        }
    }

    fun setMobileNoPref(value: String) {
        runBlocking {
            dataStore.edit { settings ->
                settings[PreferenceKeys.mobileNoKey] = value
            }
        }
    }

    // null removes the stored password.
    fun setPasswordPref(password: String?) {
        if (password != null) {
            runBlocking { dataStore.edit { prefs -> prefs[PreferenceKeys.passwordKey] = password } }
        } else {
            runBlocking { dataStore.edit { prefs -> prefs.remove(PreferenceKeys.passwordKey) } }
        }
    }

    // The sign-up screens store their draft here; they only ever clear it with "".
    fun setSignUpData(value: String) {
        runBlocking { dataStore.edit { prefs -> prefs[PreferenceKeys.signUpDataKey] = value } }
    }

    // ---- session and account state ----

    /**
     * Returns "" when no session id is stored.
     */
    var sessionId: String
        get() {
            val response: StringBuilder = StringBuilder("")
            runBlocking {
                dataStore.data.firstOrNull()?.let { preferences ->
                    preferences[PreferenceKeys.sessionIdKey]?.let {
                        response.append(it)
                    }
                }
            }
            return response.toString()
        }
        set(value) {
            runBlocking {
                dataStore.edit {
                    it[PreferenceKeys.sessionIdKey] = value
                }
            }
        }

    /**
     * The flag getters below return false when the key is absent or the store yields no snapshot.
     */
    fun isAccountExpired(): Boolean {
        var isAccountExpired: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isAccountExpiredKey]?.let {
                    isAccountExpired = it
                }
            }
        }
        return isAccountExpired
    }

    fun setAccountExpired(value: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.isAccountExpiredKey] = value }
        }
    }

    fun isAccountLocked(): Boolean {
        var isAccountLocked: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isAccountLockedKey]?.let {
                    isAccountLocked = it
                }
            }
        }
        return isAccountLocked
    }

    fun setAccountLocked(value: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[PreferenceKeys.isAccountLockedKey] = value } }
    }

    fun isPasswordExpired(): Boolean {
        var passwordExpired = false
        runBlocking {
            dataStore.data.first().run {
                passwordExpired = this[PreferenceKeys.isPasswordExpiredKey] ?: false
            }
        }
        return passwordExpired
    }

    fun setPasswordExpired(passwordExpired: Boolean) {
        runBlocking { dataStore.edit { prefs -> prefs[PreferenceKeys.isPasswordExpiredKey] = passwordExpired } }
    }

    /**
     * runBlocking holds the calling thread until the edit is written. On the main thread that
     * stalls the UI for the write. A failed write throws here, and the stored value stays
     * unchanged.
     */
    fun setAutoExpiryDate(timeStamp: Long) {
        runBlocking { dataStore.edit { preferences -> preferences[PreferenceKeys.autoExpiryDateKey] = timeStamp } }
    }

    fun getAutoExpiryDate(): Long {
        var autoExpiryDate = 0L
        runBlocking {
            dataStore.data.first().run {
                // An unset value reads as 0.
                autoExpiryDate = this[PreferenceKeys.autoExpiryDateKey] ?: 0L
            }
        }

        return autoExpiryDate
    }

    fun isMigrated(): Boolean {
        var isMigrated = false
        runBlocking {
            dataStore.data.first().run {
                isMigrated = this[PreferenceKeys.isMigratedKey] ?: false
            }
        }
        return isMigrated
    }

    fun setMigrated(isMigrated: Boolean) {
        runBlocking {
            dataStore.edit { preferences ->
                preferences[PreferenceKeys.isMigratedKey] = isMigrated
            }
        }
    }

    fun getLastNotificationIdPref(): UUID {
        return runBlocking {
            // UUID.fromString throws if the stored string is not a valid UUID.
            UUID.fromString(dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.lastNotificationIdKey] ?: "00000000-0000-1000-8000-000000000000"
                }.first())
        }
    }

    fun setLastNotificationIdPref(value: UUID) {
        runBlocking {
            dataStore.edit { pref -> pref[PreferenceKeys.lastNotificationIdKey] = value.toString() }
        }
    }

    fun getLastProfileDetailsSynchedTimeStamp(): Long {
        return runBlocking {
            dataStore.data
                .map { preferences ->
                    preferences[PreferenceKeys.lastProfileDetailsSynchedTimeStampKey] ?: 0L
                }.first()
        }
    }

    fun setLastProfileDetailsSynchedTimeStamp(timeStamp: Long) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.lastProfileDetailsSynchedTimeStampKey] = timeStamp }
        }
    }

    fun isSyncDailyRefreshJob(): Boolean {
        var isSyncDailyRefreshJob = false
        runBlocking {
            dataStore.data.first().run {
                isSyncDailyRefreshJob = this[PreferenceKeys.syncDailyRefreshJobKey] ?: false
            }
        }
        return isSyncDailyRefreshJob
    }

    fun setSyncDailyRefreshJob(syncDailyRefreshJob: Boolean) {
        runBlocking {
            dataStore.edit { prefs -> prefs[PreferenceKeys.syncDailyRefreshJobKey] = syncDailyRefreshJob }
        }
    }

    fun refreshContactAndGroupListPref(): Boolean {
        var isRefreshContactAndGroupList = false
        runBlocking {
            dataStore.data.first().run {
                // Unlike the other flags, this one reads as true when it has never been written,
                // so a refresh is requested until something stores false.
                isRefreshContactAndGroupList =
                    this[PreferenceKeys.refreshContactAndGroupListKey] ?: true
            }
        }
        return isRefreshContactAndGroupList
    }

    fun setRefreshContactAndGroupListPref(refreshContactAndGroupListPref: Boolean) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[PreferenceKeys.refreshContactAndGroupListKey] = refreshContactAndGroupListPref
            }
        }
    }

    // ---- language, display, notifications ----

    fun getAppSelectedLanguage(): String {
        var language: String = ""
        try {
            // The whole read is wrapped in a Throwable catch, so any failure reading the store
            // yields the empty string instead of propagating.
            runBlocking {
                dataStore.data.first().run {
                    language = this[PreferenceKeys.appSelectedLanguageKey] ?: ""
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return language
    }

    fun setAppSelectedLanguage(appSelectedLanguage: String) {
        runBlocking { dataStore.edit { it[PreferenceKeys.appSelectedLanguageKey] = appSelectedLanguage } }
    }

    fun isAppLanguageSet(): Boolean {
        var isAppLanguageSet: Boolean = false
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.isAppLanguageSetKey]?.let {
                    isAppLanguageSet = it
                }
            }
        }
        return isAppLanguageSet
    }

    fun setAppLanguage(isAppLanguageSet: Boolean) {
        runBlocking { dataStore.edit { preferences -> preferences[PreferenceKeys.isAppLanguageSetKey] = isAppLanguageSet } }
    }

    fun getAspectRatio(): String {
        var aspectRatio = ""
        runBlocking {
            dataStore.data.first().run {
                // Returns the empty string when no aspect ratio has been stored.
                aspectRatio = this[PreferenceKeys.aspectRatioKey] ?: ""
            }
        }

        return aspectRatio
    }

    fun setAspectRatio(aspectRatio: String) {
        runBlocking { dataStore.edit { it[PreferenceKeys.aspectRatioKey] = aspectRatio } }
    }

    fun isWelcomeTourGuideSeen(): Boolean {
        var isWelcomeTourGuideSeen = false
        runBlocking {
            dataStore.data.first().run {
                isWelcomeTourGuideSeen = this[PreferenceKeys.welcomeScreenShownKey] ?: false
            }
        }
        return isWelcomeTourGuideSeen
    }

    fun setWelcomeScreenShown(welcomeScreenSeen: Boolean) {
        runBlocking {
            dataStore.edit {
                it[PreferenceKeys.welcomeScreenShownKey] = welcomeScreenSeen
            }
        }
    }

    fun isSoundMuteOfNotificationPref(): Boolean {
        var isSoundMuteOfNotification = false
        runBlocking {
            dataStore.data.first().run {
                // Comparing with true maps both an unset key and false to false.
                isSoundMuteOfNotification = this[PreferenceKeys.soundMuteOfNotificationKey] == true
            }
        }
        return isSoundMuteOfNotification
    }

    fun setSoundMuteOfNotificationPref(soundMuteOfNotificationPref: Boolean) {
        runBlocking {
            dataStore.edit { prefs ->
                prefs[PreferenceKeys.soundMuteOfNotificationKey] = soundMuteOfNotificationPref
            }
        }
    }

    fun isDoNotDisturbOn(): Boolean {
        return runBlocking { dataStore.data.first()[PreferenceKeys.doNotDisturbKey] ?: false }
    }

    fun setDoNotDisturbOn(doNotDisturbOn: Boolean) {
        runBlocking { dataStore.edit { prefs -> prefs[PreferenceKeys.doNotDisturbKey] = doNotDisturbOn } }
    }

    fun getMediaAutoDownloadUsingMobileData(): Boolean {
        return runBlocking { dataStore.data.first()[PreferenceKeys.mediaAutoDownloadMobileDataKey] ?: false }
    }

    fun getMediaAutoDownloadUsingWifi(): Boolean {
        // Wi-Fi auto-download defaults to on, while mobile data defaults to off.
        return runBlocking { dataStore.data.first()[PreferenceKeys.mediaAutoDownloadWifiKey] ?: true }
    }

    fun setMediaAutoDownloadUsingData(value: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.mediaAutoDownloadMobileDataKey] = value }
        }
    }

    fun setMediaAutoDownloadUsingWifi(value: Boolean) {
        runBlocking {
            dataStore.edit { it[PreferenceKeys.mediaAutoDownloadWifiKey] = value }
        }
    }

    // ---- JSON-valued entries ----

    /**
     * An absent key leaves the text empty, which Jackson cannot parse, so it yields an empty map,
     * just like malformed JSON does.
     */
    fun getRecentSearches(): HashMap<String, LinkedHashSet<String>> {
        val response: StringBuilder = StringBuilder("")
        // Blocks the calling thread until the first snapshot of the store has been read.
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.recentSearchesKey]?.let {
                    response.append(it)
                }
            }
        }
        return try {
            ApplicationFile.getInstance().objectMapper.readValue(
                response.toString(),
                object : TypeReference<HashMap<String, LinkedHashSet<String>>>() {}
            )
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap<String, LinkedHashSet<String>>()
        }
    }

    fun setRecentSearches(recentSearches: HashMap<String, LinkedHashSet<String>>) {
        runBlocking {
            try {
                // The map is stored as a JSON string because a preferences DataStore holds only
                // primitive and string values.
                dataStore.edit {
                    it[PreferenceKeys.recentSearchesKey] =
                        ApplicationFile.getInstance().objectMapper.writeValueAsString(recentSearches)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun getResourcePermissionMap(): HashMap<String, String> {
        val response: StringBuilder = StringBuilder("")
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.resourcePermissionMapKey]?.let {
                    response.append(it)
                }
            }
        }
        return try {
            ApplicationFile.getInstance().objectMapper.readValue(
                response.toString(),
                object : TypeReference<HashMap<String, String>>() {}
            )
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap<String, String>()
        }
    }

    fun setResourcePermissionMap(hashMap: HashMap<String, String>) {
        runBlocking {
            try {
                // Stored as a JSON string, like the recent searches. A serialization failure
                // leaves the earlier stored map unchanged.
                dataStore.edit {
                    it[PreferenceKeys.resourcePermissionMapKey] =
                        ApplicationFile.getInstance().objectMapper.writeValueAsString(hashMap)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Map keys must parse as UUIDs. An absent value or one that won't parse gives an empty map
     * without printing the error.
     */
    fun getShowHtml(): HashMap<UUID, Boolean> {
        val response: StringBuilder = StringBuilder("")
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.showHtmlKey]?.let {
                    response.append(it)
                }
            }
        }
        return try {
            ApplicationFile.getInstance().objectMapper.readValue(
                response.toString(),
                object : TypeReference<HashMap<UUID, Boolean>>() {}
            )
        } catch (e: Exception) {
            HashMap<UUID, Boolean>()
        }
    }

    fun setShowHtml(showHtmlHashMap: HashMap<UUID, Boolean>?) {
        runBlocking {
            try {
                dataStore.edit { prefs ->
                    prefs[PreferenceKeys.showHtmlKey] =
                        ApplicationFile.getInstance().objectMapper.writeValueAsString(showHtmlHashMap)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun removeSelectedHtml(messageUuid: UUID) {
        // The map is rebuilt from a fresh read of the stored JSON, and the entry for this message
        // is dropped before the map is written back.
        val htmlHashmap: HashMap<UUID, Boolean> = getShowHtml()
        htmlHashmap.remove(messageUuid)
        runBlocking {
            dataStore.edit { settings ->
                val storedJson: String? = settings[PreferenceKeys.showHtmlKey]
                storedJson?.let {
                    // Replacing the whole stored text with itself as the pattern swaps in the new
                    // JSON in full. The write only happens when a value already exists, so with
                    // nothing stored the key stays absent.
                    settings[PreferenceKeys.showHtmlKey] = it.replace(it, ApplicationFile.getInstance().objectMapper.writeValueAsString(htmlHashmap), true)
                }
            }
        }
    }

    /**
     * Keys must parse as UUIDs. An absent or malformed value gives an empty map.
     */
    fun getUnsentChatHashmap(): HashMap<UUID, String> {
        val unsentMessageResponse: StringBuilder = StringBuilder("")
        runBlocking {
            dataStore.data.firstOrNull()?.let { preferences ->
                preferences[PreferenceKeys.unsentChatHashmapKey]?.let {
                    unsentMessageResponse.append(it)
                }
            }
        }
        return try {
            ApplicationFile.getInstance().objectMapper.readValue(
                unsentMessageResponse.toString(),
                object : TypeReference<HashMap<UUID, String>>() {}
            )
        } catch (e: Exception) {
            HashMap<UUID, String>()
        }
    }

    fun setUnsentChatHashmap(unsentChatHashmap: HashMap<UUID, String>?) {
        // runBlocking holds the calling thread until DataStore has written the value to disk, so a
        // call from the main thread stalls it for the duration of the write.
        runBlocking {
            try {
                dataStore.edit {
                    it[PreferenceKeys.unsentChatHashmapKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(unsentChatHashmap)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    // ---- dashboard ----

    /**
     * Only reads. Returns the value under the VERISURE key, or "" when it is absent.
     */
    suspend fun setUnsverseReady(): String {
        val dataPrefrence: PreferenceDatastore? = dataStore.data.firstOrNull()
        return if (dataPrefrence != null) {
            dataPrefrence[PreferenceKeys.unveriseTampleteKey] ?: ""
        } else {
            ""
        }
    }

    suspend fun setHomeData(url: String) {
        dataStore.edit {
            it[PreferenceKeys.dashboardHomeResponseKey] = url
        }
    }

    /**
     * Any exception while reading gives "", the same as an absent key.
     */
    suspend fun getHomeData(): String {
        try {
            val dataPrefrence: PreferenceDatastore? = dataStore.data.firstOrNull()
            return if (dataPrefrence != null) {
                dataPrefrence[PreferenceKeys.dashboardHomeResponseKey] ?: ""
            } else {
                ""
            }
        } catch (ex: Exception) {
            ex.localizedMessage
        }
        return ""
    }

    fun setLoginValue(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.loginValueKey] = value } }

    fun getLoginValue(): String = runBlocking { dataStore.data.first()[PreferenceKeys.loginValueKey] ?: "" }

    fun setPendingToken(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.pendingTokenKey] = value } }

    fun getPendingToken(): String = runBlocking { dataStore.data.first()[PreferenceKeys.pendingTokenKey] ?: "" }

    fun setStoredToken(value: String?) = runBlocking { dataStore.edit { it[PreferenceKeys.storedTokenKey] = value ?: "" } }

    fun getStoredToken(): String = runBlocking { dataStore.data.first()[PreferenceKeys.storedTokenKey] ?: "" }

    fun setPendingLogin(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.pendingLoginKey] = value } }

    fun hasPendingLogin(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.pendingLoginKey] ?: false }

    fun setPendingLoginData(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.pendingLoginDataKey] = value } }

    fun getPendingLoginData(): String = runBlocking { dataStore.data.first()[PreferenceKeys.pendingLoginDataKey] ?: "" }

    fun setSessionExpired(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.sessionExpiredKey] = value } }

    fun isSessionExpired(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.sessionExpiredKey] ?: false }

    fun setCompanySelected(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.companySelectedKey] = value } }

    fun isCompanySelected(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.companySelectedKey] ?: false }

    fun setShouldShowWelcome(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.shouldShowWelcomeKey] = value } }

    fun shouldShowWelcome(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.shouldShowWelcomeKey] ?: false }

    fun setFingerprintPromptShown(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.fingerprintPromptShownKey] = value } }

    fun hasShownFingerprintPrompt(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.fingerprintPromptShownKey] ?: false }

    fun setSocialAccessToken(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.socialAccessTokenKey] = value } }

    fun getSocialAccessToken(): String = runBlocking { dataStore.data.first()[PreferenceKeys.socialAccessTokenKey] ?: "" }

    fun setPartiallyRegisteredNumber(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.partiallyRegisteredNumberKey] = value } }

    fun getPartiallyRegisteredNumber(): String = runBlocking { dataStore.data.first()[PreferenceKeys.partiallyRegisteredNumberKey] ?: "" }

    fun setSignUpCompleted(value: Boolean) = runBlocking { dataStore.edit { it[PreferenceKeys.signUpCompletedKey] = value } }

    fun isSignUpCompleted(): Boolean = runBlocking { dataStore.data.first()[PreferenceKeys.signUpCompletedKey] ?: false }

    /** Stores the company code under the existing company key. */
    fun setCompanyCode(value: String) = runBlocking { dataStore.edit { it[PreferenceKeys.companyPrefKey] = value } }

    /** Stores the company config; null removes it. */
    fun setCompanyDetails(companyConfig: ModelCompanyConfig?) {
        if (companyConfig != null) setModelCompanyConfig(companyConfig)
        else runBlocking { dataStore.edit { it.remove(PreferenceKeys.modelCompanyConfigKey) } }
    }

    /** Stores the auth token alone, without marking the user as logged in. */
    fun setAuthToken(token: String) = runBlocking { dataStore.edit { it[PreferenceKeys.loggedInUserTokenKey] = token } }
}
