/*
 * Copies the stored account-expired flag into the caller's boolean holder, false when unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readAccountExpired(isAccountExpired: Ref.BooleanRef) {
    // first() takes one snapshot of the stored preferences, then stops collecting.
    val prefs = dataStore.data.first()
    isAccountExpired.element = prefs[PreferenceKeys.isAccountExpiredKey] ?: false
}
