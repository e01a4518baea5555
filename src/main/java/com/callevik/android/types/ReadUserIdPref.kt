/*
 * Copies the stored user id into the caller's int holder, writing 0 when no id has been saved.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readUserIdPref(userIdPref: Ref.IntRef) {

    val prefs = dataStore.data.first()
    userIdPref.element = prefs[PreferenceKeys.userIdKey] ?: 0

}
