package com.callevik.android.types

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences as DataStorePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.runBlocking

// Setters that write one value each to the DataStore by running a coroutine to completion.
class Preferences(private val dataStore: DataStore<DataStorePreferences>) {

	/**
	 * The quoted strings are the names saved on disk. Renaming one leaves any value saved under
	 * the old name unread. The Kotlin property names can change freely.
	 */
	companion object {
		private val isFirstTimeLaunch: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("isFirstTimeLaunch")
		private val isFirstTimeLoggedInPref: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("isFirstTimeLoggedInPref")
		private val syncDailyRefreshJobKey: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("syncDailyRefreshJobPref")
		private val formIdKey: DataStorePreferences.Key<String> = stringPreferencesKey("formIdPref")
		private val recentSearchesKey: DataStorePreferences.Key<String> = stringPreferencesKey("recentSearchesPref")
		private val formMenuInfoKey: DataStorePreferences.Key<String> = stringPreferencesKey("formMenuInfoPref")
		private val lastProfileDetailsSynchedTimeStampKey: DataStorePreferences.Key<Long> = longPreferencesKey("lastProfileDetailsSynchedTimeStampPref")
		private val lastAppUpdateRejectedTimeStampKey: DataStorePreferences.Key<Long> = longPreferencesKey("lastAppUpdateRejectedTimeStampPref")
		private val userInfoKey: DataStorePreferences.Key<String> = stringPreferencesKey("userInfo")
		private val modelChatUnsentMessageHashMap: DataStorePreferences.Key<String> = stringPreferencesKey("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP")
		private val loggedInTimestampKey: DataStorePreferences.Key<Long> = longPreferencesKey("LOGGED_IN_TIMESTAMP")
		private val isCheckedAlwaysDownloadMediaFilesOnMobileData: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("isCheckedAlwaysDownloadMediaFilesOnMobileData")
		private val isCheckedAlwaysDownloadMediaFilesOnWifi: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("isCheckedAlwaysDownloadMediaFilesOnWifi")
		private val dbOldVersionKey: DataStorePreferences.Key<Int> = intPreferencesKey("dbOldVersionPref")
		private val fromEnterCompany: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("fromEnterCompany")
		private val hideFormPopUpMenuForAllGroup: DataStorePreferences.Key<Boolean> = booleanPreferencesKey("hideFormPopUpMenuForAllGroupPref")
	}


	fun setFirstTimeLaunch(value : Boolean) {
		// runBlocking holds the calling thread until edit has persisted the value, so each setter
		// returns only after the write. An I/O failure is thrown to the caller, and the stored
		// value stays unchanged.
		runBlocking {
			dataStore.edit { it[isFirstTimeLaunch] = value }
		}
	}

	fun setFirstTimeLoggedInPref(value : Boolean) {

		runBlocking {
			dataStore.edit { it[isFirstTimeLoggedInPref] = value }
		}

	}

	fun setFromEnterCompany(value : Boolean) {

		runBlocking {
			dataStore.edit { it[fromEnterCompany] = value }
		}

	}

	fun setHideFormPopUpMenuForAllGroups(hideFormPopUpMenuForAllGroup : Boolean) {

		runBlocking {
			// The Companion qualifier is required because the parameter has the same name as the
			// key. Without it, the Boolean parameter would be used as the key and the code would
			// not compile.
			dataStore.edit { it[Companion.hideFormPopUpMenuForAllGroup] = hideFormPopUpMenuForAllGroup }
		}

	}

	fun setLastAppUpdateRejectedTimeStamp(timeStamp : Long) {

		runBlocking {
			dataStore.edit { it[lastAppUpdateRejectedTimeStampKey] = timeStamp }
		}

	}

	fun setLastProfileDetailsSynchedTimeStamp(timeStamp: Long) {
		runBlocking {
			dataStore.edit { it[lastProfileDetailsSynchedTimeStampKey] = timeStamp }
		}
	}


	fun setLoggedInTimeStamp() {
		runBlocking {
			// The clock is read inside the edit block, so the stored value is epoch milliseconds
			// at the time of the write, not the time of the call.
			dataStore.edit { it[loggedInTimestampKey] = System.currentTimeMillis() }
		}
	}


	fun setMediaAutoDownloadUsingData(value: Boolean) {
		runBlocking {
			dataStore.edit { it[isCheckedAlwaysDownloadMediaFilesOnMobileData] = value }
		}
	}

	fun setMediaAutoDownloadUsingWifi(value: Boolean) {
		runBlocking {
			dataStore.edit { it[isCheckedAlwaysDownloadMediaFilesOnWifi] = value }
		}
	}

}
