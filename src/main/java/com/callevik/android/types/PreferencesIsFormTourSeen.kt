/*
 * Awaits one DataStore snapshot and copies the form-tour-seen flag into the caller's ref, with
 * false when unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isFormTourSeen(
    preferences: Preferences,
    formTourSeen: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    formTourSeen.element = prefs[Preferences.PreferenceKeys.formTourSeenKey] ?: false
}
