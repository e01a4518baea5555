/*
 * Awaits one DataStore snapshot and writes the migrated flag into the supplied ref, with false
 * when unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isMigrated(
    preferences: Preferences,
    isMigrated: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    isMigrated.element = prefs[Preferences.PreferenceKeys.isMigratedKey] ?: false
}
