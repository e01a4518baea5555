/*
 * Reads the stored app-updated flag into the caller's boolean holder, false when the key is unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readAppUpdated(isAppUpdated: Ref.BooleanRef) {

    val prefs = dataStore.data.first()
    isAppUpdated.element = prefs[PreferenceKeys.isAppUpdatedKey] ?: false

}
