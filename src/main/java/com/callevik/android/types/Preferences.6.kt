package com.callevik.android.types

import android.content.pm.PackageManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.ui.base.ApplicationFile
import java.util.HashMap
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.Preferences as PreferenceDatastore

/**
 * Synchronous facade over the preferences DataStore. Every accessor runs inside runBlocking and so
 * blocks the calling thread until DataStore answers. Reads take only the first snapshot of the
 * data flow, so they return the current values rather than observing later changes.
 */
class Preferences @Inject constructor(private val dataStore: DataStore<PreferenceDatastore>) {
    /**
     * The string names below are the keys under which values are persisted. Renaming one makes
     * previously stored values unreachable under the new name.
     */
    companion object {
        private val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
        private val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")
        private val hideFormPopUpMenuForAllGroups =
            booleanPreferencesKey("hideFormPopUpMenuForAllGroupsPref")
        private val loggedInTimestamp = longPreferencesKey("LOGGED_IN_TIMESTAMP")
        private val appLanguageSet = booleanPreferencesKey("isAppLanguageSetPref")
        private val debugBaseUrlSet = booleanPreferencesKey("isDebugBaseUrlSetPref")
        private val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
        private val formIdKey = stringPreferencesKey("formIdPref")
        private val modelChatUnsentMessageHashMap =
            stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
        private val userInfo = stringPreferencesKey("userInfo")
        private val fromEnterCompany = booleanPreferencesKey("isFromEnterCompanyPref")
        private val appUpdated = booleanPreferencesKey("isAppUpdatedPref")
        private val lastAppUpdateRejectedTimeStamp =
            longPreferencesKey("lastAppUpdateRejectedTimeStampPref")
        private val accountLocked = booleanPreferencesKey("isAccountLockedPref")
        private val accountExpired = booleanPreferencesKey("isAccountExpiredPref")
        private val isPasswordExpired = booleanPreferencesKey("isPasswordExpiredPref")
        private val lastLoggedInId = stringPreferencesKey("lastLoggedInIdPref")
        private val lastCompanyBaseUrl = stringPreferencesKey("lastCompanyBaseUrlPref")
        private val loggedInUserName = stringPreferencesKey("loggedInUserNamePref")
        private val loggedInImageUrl = stringPreferencesKey("loggedInImageUrlPref")
        private val autoExpiryDate = longPreferencesKey("autoExpiryDatePref")
        private val loggedInUserEmail = stringPreferencesKey("loggedInUserEmailPref")
        private val loggedInUserPhone = stringPreferencesKey("loggedInUserPhonePref")
        private val userId = intPreferencesKey("userIdPref")
        private val passwordPref = stringPreferencesKey("passwordPref")
        private val isUserLoggedInPref = booleanPreferencesKey("isUserLoggedInPref")
        private val userName = stringPreferencesKey("userNamePref")
        private val refreshContactAndGroupList =
            booleanPreferencesKey("refreshContactAndGroupListPref")
        private val mediaDownloadUsingWifi =
            booleanPreferencesKey("mediaDownloadUsingWifiPref")
        private val recentSearchesKey =
            stringPreferencesKey("recentSearchesPref")

        private val sessionIdPref = stringPreferencesKey("sessionIdPref")
        private val tokenIdPref = stringPreferencesKey("tokenIdPref")
        private val appSelectedLanguageKey = stringPreferencesKey("appSelectedLanguagePref")
        private val aspectRatioPref = stringPreferencesKey("aspectRatioPref")
        private val resourcePermissionPref = stringPreferencesKey("resourcePermissionPref")
        private val companyIdKey =
            stringPreferencesKey("companyIdPref")
        private val isMigratedPref = booleanPreferencesKey("migratedPref")

        private val soundMuteOfNotificationKey =
            booleanPreferencesKey("SOUND_MUTE_OF_NOTIFICATION_PREF")
    }

    fun isHideFormPopUpMenuForAllGroups(): Boolean {
        var isHideFormPopUpMenu = false
        runBlocking {
            dataStore.data.first().run {
                // Reads as false when the flag has never been written.
                isHideFormPopUpMenu = this[hideFormPopUpMenuForAllGroups] ?: false
            }
        }
        return isHideFormPopUpMenu
    }

    fun setRecentSearches(recentSearches: HashMap<String, LinkedHashSet<String>>) {
        runBlocking {
            try {
                // The map is stored as a JSON string because a preferences DataStore holds only
                // primitive and string values.
                dataStore.edit {
                    it[recentSearchesKey] =
                        ApplicationFile.getInstance().objectMapper.writeValueAsString(recentSearches)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun isMigrated(): Boolean {
        var isMigrated = false
        runBlocking {
            dataStore.data.first().run {
                isMigrated = this[isMigratedPref] ?: false
            }
        }
        return isMigrated
    }

    fun isPasswordExpired(): Boolean {
        var passwordExpired = false
        runBlocking {
            dataStore.data.first().run {
                passwordExpired = this[isPasswordExpired] ?: false
            }
        }
        return passwordExpired
    }

    fun setResourcePermissionMap(hashMap: HashMap<String, String>) {
        runBlocking {
            try {
                // Stored as a JSON string, like the recent searches. A serialization failure
                // leaves the earlier stored map unchanged.
                dataStore.edit {
                    it[resourcePermissionPref] =
                        ApplicationFile.getInstance().objectMapper.writeValueAsString(hashMap)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    fun isSoundMuteOfNotificationPref(): Boolean {
        var isSoundMuteOfNotification = false
        runBlocking {
            dataStore.data.first().run {
                // Comparing with true maps both an unset key and false to false.
                isSoundMuteOfNotification = this[soundMuteOfNotificationKey] == true
            }
        }
        return isSoundMuteOfNotification
    }

    fun setSessionId(value: String) {
        runBlocking {
            dataStore.edit {
                it[sessionIdPref] = value
            }
        }
    }

    fun isSyncDailyRefreshJob(): Boolean {
        var isSyncDailyRefreshJob = false
        runBlocking {
            dataStore.data.first().run {
                isSyncDailyRefreshJob = this[syncDailyRefreshJobKey] ?: false
            }
        }
        return isSyncDailyRefreshJob
    }

    fun getAppSelectedLanguage(): String {
        var language: String = ""
        try {
            // The whole read is wrapped in a Throwable catch, so any failure reading the store
            // yields the empty string instead of propagating.
            runBlocking {
                dataStore.data.first().run {
                    language = this[appSelectedLanguageKey] ?: ""
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return language
    }

    fun isUserLoggedInPref(): Boolean {
        var isUserLoggedIn = false
        runBlocking {
            dataStore.data.first().run {
                isUserLoggedIn = this[isUserLoggedInPref] ?: false
            }
        }
        return isUserLoggedIn
    }

    // Falls back to "1.0" when the package info cannot be read.
    fun getVersionName(): String {
        return try {
            ApplicationFile.getInstance().packageManager.getPackageInfo(
                ApplicationFile.getInstance().packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }
    }

    fun isWelcomeTourGuideSeen(): Boolean {
        var isWelcomeTourGuideSeen = false
        runBlocking {
            // The key is rebuilt on every call, but the same name always addresses the same stored
            // entry.
            val isWelcomeTourGuideSeenPref = booleanPreferencesKey("welcomeTourGuideSeenPref")
            dataStore.data.first().run {
                isWelcomeTourGuideSeen = this[isWelcomeTourGuideSeenPref] ?: false
            }
        }
        return isWelcomeTourGuideSeen
    }

    fun getAspectRatio(): String {
        var aspectRatio = ""
        runBlocking {
            dataStore.data.first().run {
                // Returns the empty string when no aspect ratio has been stored.
                aspectRatio = this[aspectRatioPref] ?: ""
            }
        }

        return aspectRatio
    }

    fun refreshContactAndGroupListPref(): Boolean {
        var isRefreshContactAndGroupList = false
        runBlocking {
            dataStore.data.first().run {
                // Unlike the other flags, this one reads as true when it has never been written,
                // so a refresh is requested until something stores false.
                isRefreshContactAndGroupList =
                    this[refreshContactAndGroupList] ?: true
            }
        }
        return isRefreshContactAndGroupList
    }

    fun getAutoExpiryDate(): Long {
        var autoExpiryDate = 0L
        runBlocking {
            dataStore.data.first().run {
                // Companion is named explicitly because the local variable shadows the key of the
                // same name. An unset value reads as 0.
                autoExpiryDate = this[Companion.autoExpiryDate] ?: 0L
            }
        }

        return autoExpiryDate
    }

    fun setUserLoggedInWithToken(token: String) {
        runBlocking {
            // Both entries are set in one edit block, so the token and the logged-in flag are
            // committed together.
            dataStore.edit {
                it[tokenIdPref] = token
                it[isUserLoggedInPref] = true
            }
        }
    }

    fun getCompanyId(): String {
        var companyId = ""
        runBlocking {
            dataStore.data.first().run {
                // Returns the empty string when no company id has been stored.
                companyId = this[companyIdKey] ?: ""
            }
        }
        return companyId
    }
}
