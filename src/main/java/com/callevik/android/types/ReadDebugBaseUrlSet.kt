/*
 * Reads the stored debug-base-URL-set flag into the caller's boolean holder, using false when the
 * key is unset.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readDebugBaseUrlSet(isDebugBaseUrlSet: Ref.BooleanRef) {

    val prefs = dataStore.data.first()
    isDebugBaseUrlSet.element = prefs[PreferenceKeys.isDebugBaseUrlSetKey] ?: false

}
