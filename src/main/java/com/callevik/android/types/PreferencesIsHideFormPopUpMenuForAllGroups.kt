/*
 * Awaits the first preferences snapshot and places the flag for hiding the form pop-up menu across
 * all groups into the caller's BooleanRef.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isHideFormPopUpMenuForAllGroups(
    preferences: Preferences,
    isHideFormPopUpMenuForAllGroups: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    // False when no value is stored.
    isHideFormPopUpMenuForAllGroups.element =
        prefs[Preferences.PreferenceKeys.hideFormPopUpMenuForAllGroupsKey] ?: false
}
