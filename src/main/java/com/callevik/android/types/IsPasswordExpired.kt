/*
 * Reads the password-expired flag from the current DataStore snapshot into the caller's
 * BooleanRef, defaulting to false.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readPasswordExpired(
    isPasswordExpired: Ref.BooleanRef
) {
    dataStore.data.first().also {
        isPasswordExpired.element = it[Preferences.PreferenceKeys.isPasswordExpiredKey] ?: false
    }
}
