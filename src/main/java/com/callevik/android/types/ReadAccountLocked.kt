/*
 * Reads the stored account-locked flag into the caller's boolean holder, using false when the key
 * is unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readAccountLocked(isAccountLocked: Ref.BooleanRef) {

    val prefs = dataStore.data.first()
    isAccountLocked.element = prefs[PreferenceKeys.isAccountLockedKey] ?: false

}
