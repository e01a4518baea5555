package com.callevik.android.types

import android.content.Context
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Migrates the legacy SharedPreferences file of the same name into this DataStore.
 */
private fun sharedPreferencesMigration(context: Context): List<SharedPreferencesMigration<Preferences>> {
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
