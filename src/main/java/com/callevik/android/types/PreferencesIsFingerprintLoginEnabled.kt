/*
 * Reads one snapshot of the preferences DataStore and writes the fingerprint-login flag into the
 * caller's BooleanRef, or false when unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isFingerprintLoginEnabled(
    preferences: Preferences,
    fingerPrintLoginEnabled: Ref.BooleanRef
) {
    // first() suspends until DataStore emits its current data, then stops collecting.
    val prefs = preferences.dataStore.data.first()
    fingerPrintLoginEnabled.element = prefs[Preferences.PreferenceKeys.fingerprintLoginEnabledKey] ?: false
}
