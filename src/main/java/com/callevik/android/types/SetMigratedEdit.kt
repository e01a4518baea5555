/*
 * Records the migrated flag given at construction in the caller's mutable preferences. A later
 * call overwrites it.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMigratedEdit(
    private val migrated: Boolean
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.isMigratedKey, migrated)
    }
}
