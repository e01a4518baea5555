package com.callevik.android.types

import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fasterxml.jackson.core.type.TypeReference
import com.callevik.android.ui.base.ApplicationFile
import java.util.UUID
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// Reads and writes the login, session and app-state values kept in the data store.
class Preferences(private val dataStore: DataStore<androidx.datastore.preferences.core.Preferences>) {

   /**
    * True only when the stored last version name equals the current one. An absent key reads as
    * null, so a fresh install gives false.
    */
   suspend fun getIsAppUpdated():Boolean{
      val currentVersionName = versionName
      val lastKnownVersionName = dataStore.data.map {
         it[lastVersionNameKey]
      }.firstOrNull()
      return currentVersionName == lastKnownVersionName
   }

   /**
    * Returns the stored last version name, or "" when the key or the whole snapshot is absent.
    */
   suspend fun getIsAppUpdated1():String{
      val dataPrefrence: androidx.datastore.preferences.core.Preferences? =dataStore.data.firstOrNull()
      return if(dataPrefrence!=null){
         val t= dataPrefrence[lastVersionNameKey]?:""
         t
      }else{
         ""
      }
   }

   /**
    * An absent key leaves the text empty, which Jackson cannot parse, so it yields an empty map,
    * just like malformed JSON does.
    */
   fun getRecentSearches(): HashMap<String, LinkedHashSet<String>> {
      val response: StringBuilder = StringBuilder("")
      // Blocks the calling thread until the first snapshot of the store has been read.
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[recentSearchesKey]?.let {
               response.append(it)
            }
         }
      }
      return try {
         ApplicationFile.instance.objectMapper.readValue(
            response.toString(),
            object : TypeReference<HashMap<String, LinkedHashSet<String>>>() {}
         )
      } catch (e: Exception) {
         e.printStackTrace()
         HashMap<String, LinkedHashSet<String>>()
      }
   }

   /**
    * A stored empty string is treated the same as no value and gives null.
    */
   fun getLoggedInUserImageUrl(): String? {
      val response: StringBuilder = StringBuilder("")
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[loggedInImageUrlKey]?.let {
               response.append(it)
            }
         }
      }
      if (!response.toString().isNullOrEmpty())
         return response.toString()
      else
         return null
   }

   /**
    * The key is built from the public constant on each call, so other code can address the same
    * entry by name.
    */
   fun getResourcePermissionMap(): HashMap<String, String> {
      val response: StringBuilder = StringBuilder("")
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[stringPreferencesKey(resourcePermissionMapKey)]?.let {
               response.append(it)
            }
         }
      }
      return try {
         ApplicationFile.instance.objectMapper.readValue(
            response.toString(),
            object : TypeReference<HashMap<String, String>>() {}
         )
      } catch (e: Exception) {
         e.printStackTrace()
         HashMap<String, String>()
      }
   }

   /**
    * Only reads. Returns the value under the VERISURE key, or "" when it is absent.
    */
   suspend fun setUnsverseReady(): String {
      val dataPrefrence: androidx.datastore.preferences.core.Preferences? =dataStore.data.firstOrNull()
      return if(dataPrefrence!=null){
         dataPrefrence[unveriseTampleteKey] ?: ""
      }else{
         ""
      }
   }

   suspend fun setHomeData(url: String){
      dataStore.edit {
         it[dashboardHomeResponseKey] =url
      }
   }

   /**
    * Any exception while reading gives "", the same as an absent key.
    */
   suspend fun getHomeData(): String {
      try {
         val dataPrefrence: androidx.datastore.preferences.core.Preferences? =dataStore.data.firstOrNull()
         return if(dataPrefrence!=null){
            dataPrefrence[dashboardHomeResponseKey] ?: ""
         }else{
            ""
         }
      }catch (ex:Exception){
         ex.localizedMessage
      }
      return ""

   }


   fun setLoggedInImageUrl(url: String) {
      // Blocks until the edit has been written to the store.
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInImageUrlKey] = url
         }
      }
   }

   /**
    * Returns "" when no session id is stored.
    */
   fun getSessionId(): String {
      val response: StringBuilder = StringBuilder("")
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[sessionIdKey]?.let {
               response.append(it)
            }
         }
      }
      return response.toString()
   }

   /**
    * Map keys must parse as UUIDs. An absent value or one that won't parse gives an empty map
    * without printing the error.
    */
   fun getShowHtml(): HashMap<UUID, Boolean> {
      val response: StringBuilder = StringBuilder("")
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[showHtmlKey]?.let {
               response.append(it)
            }
         }
      }
      return try {
         ApplicationFile.instance.objectMapper.readValue(
            response.toString(),
            object : TypeReference<HashMap<UUID, Boolean>>() {}
         )
      } catch (e: Exception) {
         HashMap<UUID, Boolean>()
      }
   }

   fun setLoggedInUserEmail(email: String) {
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInUserEmailKey] = email
         }
      }
   }


   fun removeSelectedHtml(messageUuid: UUID) {
      runBlocking {
         dataStore.edit { settings ->
            val str: String? = settings[showHtmlKey]
            // The map is rebuilt from a fresh read of the stored JSON, and the entry for this
            // message is dropped before the map is written back.
            val htmlHashmap: HashMap<UUID, Boolean> = getShowHtml()
            htmlHashmap.remove(messageUuid)
            str?.let {
               // Replacing the whole stored text with itself as the pattern swaps in the new JSON
               // in full. The write only happens when a value already exists, so with nothing
               // stored the key stays absent.
               settings[showHtmlKey] = it.replace(it, ApplicationFile.instance.objectMapper.writeValueAsString(htmlHashmap),true)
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
            preferences[modelChatUnsentMessageHashMap]?.let {
               unsentMessageResponse.append(it)
            }
         }
      }
      return try {
         ApplicationFile.instance.objectMapper.readValue(
            unsentMessageResponse.toString(),
            object : TypeReference<HashMap<UUID, String>>() {}
         )
      } catch (e: Exception) {
         HashMap<UUID, String>()
      }
   }


   /**
    * Stores under loggedInUserId. The UUID overload below writes a separate key, loggedInUserUuid.
    */
   fun setLoggedInUserId(loggedInUserId: String) {
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInUserIdKey] = loggedInUserId
         }
      }
   }

   // Platform, OS, app version, device model and OS version, joined by '$'.
   fun getUserAgent(): String {
      val os: String = "Android"

      val platform: String = "Examplesoft Suite\$production"
      val platformVersion: String = versionName
      val device: String = Build.MODEL
      val osVersion: String = Build.VERSION.RELEASE
      // The platform string already holds one '$', so splitting the result on '$' gives six
      // fields. For example, with version "2.1.0", model "X1" and release "14", the tail is
      // "$production$Android$2.1.0$X1$14".
      return "$platform$$os$$platformVersion$$device$$osVersion"
   }

   /**
    * Stored as text under its own key, apart from the String overload above.
    */
   fun setLoggedInUserId(loggedInUserId: UUID) {
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInUserUuidKey] = loggedInUserId.toString()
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
            preferences[isAccountExpiredKey]?.let {
               isAccountExpired = it
            }
         }
      }
      return isAccountExpired
   }


   fun setLoggedInUserName(name: String) {
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInUserNameKey] = name
         }
      }
   }

   fun isAccountLocked(): Boolean {
      var isAccountLocked: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isAccountLockedKey]?.let {
               isAccountLocked = it
            }
         }
      }
      return isAccountLocked
   }


   fun setLoggedInUserPhone(phone: String) {
      runBlocking {
         dataStore.edit { settings ->
            settings[loggedInUserPhoneKey] = phone
         }
      }
   }



   fun isAppLanguageSet(): Boolean {
      var isAppLanguageSet: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isAppLanguageSetKey]?.let {
               isAppLanguageSet = it
            }
         }
      }
      return isAppLanguageSet
   }


   fun setIsAppUpated(isAppUpated: Boolean) {
      runBlocking {
         dataStore.edit { settings ->
            settings[isAppUpatedPrefsKey] = isAppUpated
         }
      }
   }

   fun isAppUpdated(): Boolean {
      var isAppUpated: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isAppUpatedPrefsKey]?.let {
               isAppUpated = it
            }
         }
      }
      return isAppUpated
   }

   fun isDebugBaseUrlSet(): Boolean {
      var isDebugBaseUrlSet: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isDebugBaseUrlSetKey]?.let {
               isDebugBaseUrlSet = it
            }
         }
      }
      return isDebugBaseUrlSet
   }


   fun isFingerprintLoginEnabled(): Boolean {
      var isFingerprintLoginEnabled: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isFingerprintLoginEnabledKey]?.let {
               isFingerprintLoginEnabled = it
            }
         }
      }
      return isFingerprintLoginEnabled
   }


   fun setMobileNoPref(value:String){
      runBlocking {
         dataStore.edit {  settings ->
            settings[mobileNo] = value
         }
      }
   }

   fun isFingerprintUnlockEnabled(): Boolean {
      var isFingerprintUnlockEnabled: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isFingerprintUnlockEnabledKey]?.let {
               isFingerprintUnlockEnabled = it
            }
         }
      }
      return isFingerprintUnlockEnabled
   }

   fun isFirstTimeLaunch(): Boolean {
      // Unlike the other flags, this defaults to true, so a store with no value counts as a first
      // launch.
      var isFirstTimeLaunce: Boolean = true
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[bIsFirstTimeLaunchKey]?.let {
               isFirstTimeLaunce = it
            }
         }
      }
      return isFirstTimeLaunce
   }

   fun isFormTourSeen(): Boolean {
      var isFormTourSeen: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isFormTourseenKey  ]?.let {
               isFormTourSeen = it
            }
         }
      }
      return isFormTourSeen
   }

   fun isFromEnterCompany(): Boolean {
      var isFromEnterCompany: Boolean = false
      runBlocking {
         dataStore.data.firstOrNull()?.let { preferences ->
            preferences[isFromEnterCompanyKey  ]?.let {
               isFromEnterCompany = it
            }
         }
      }
      return isFromEnterCompany
   }




   /**
    * The string names are what is persisted on disk. Renaming one orphans any value already stored
    * under the old name.
    */
   companion object {
      private val userInfoKey = stringPreferencesKey("userInfo")
      private val loggedInUserNameKey = stringPreferencesKey("loggedInUserName")
      private val loggedInUserEmailKey = stringPreferencesKey("loggedInUserEmail")
      private val loggedInUserIdKey = stringPreferencesKey("loggedInUserId")
      private val loggedInTimestampKey = longPreferencesKey("LOGGED_IN_TIMESTAMP")
      private val loggedInUserUuidKey = stringPreferencesKey("loggedInUserUuid")
      private val loggedInUserPhoneKey = stringPreferencesKey("loggedInUserPhone")
      private val loggedInImageUrlKey = stringPreferencesKey("loggedInImageUrl")
      private val dbOldVersionKey = intPreferencesKey("dbOldVersionPref")
      private val lastVersionNameKey = stringPreferencesKey("lastVersionNamePref")
      private val formIdKey = stringPreferencesKey("formIdPref")
      private val showHtmlKey = stringPreferencesKey("showHtmlPref")
      private val sessionIdKey = stringPreferencesKey("sessionIdPref")
      private val formMenuInfoKey = stringPreferencesKey("formMenuInfoPref")
      private val isDebugBaseUrlSetKey = booleanPreferencesKey("isDebugBaseUrlSet")
      private val isAppLanguageSetKey = booleanPreferencesKey("isAppLanguageSet")
      private val isFingerprintLoginEnabledKey = booleanPreferencesKey("isFingerprintLoginEnabled")
      private val isFingerprintUnlockEnabledKey = booleanPreferencesKey("isFingerprintUnlockEnabled")
      private val isAccountLockedKey = booleanPreferencesKey("isAccountLocked")
      private val isAccountExpiredKey = booleanPreferencesKey("isAccountExpired")
      private val modelChatUnsentMessageHashMap = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
      private val mobileNo = stringPreferencesKey("MOBILE_NO")

      private val recentSearchesKey = stringPreferencesKey("recentSearchesPref")
      private val isAppUpatedPrefsKey = booleanPreferencesKey("isAppUpatedPrefs")
      private val bIsFirstTimeLaunchKey = booleanPreferencesKey("bIsFirstTimeLaunch")
      private val isFromEnterCompanyKey = booleanPreferencesKey("isFromEnterCompany")
      private val isFormTourseenKey = booleanPreferencesKey("isFormTourseenKey")

      /**
       * A public plain string rather than a typed key, so callers outside this class can refer to
       * the same entry.
       */
      const val resourcePermissionMapKey: String = "resourcePermissionMap"

      private val syncDailyRefreshJobKey = booleanPreferencesKey("syncDailyRefreshJobPref")

      private val dashboardHomeResponseKey= stringPreferencesKey("DashboardHomeResponse")

      private val unveriseTampleteKey= stringPreferencesKey("VERISURE")


   }
}
