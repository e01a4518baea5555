package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

/**
 * Stores the fingerprint-unlock flag in the passed BooleanRef, not as a return value, after
 * awaiting the first DataStore snapshot.
 */
suspend fun Preferences.Companion.isFingerprintUnlockEnabled(
    preferences: Preferences,
    fingerPrintUnlockEnabled: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    // A missing key leaves the ref false.
    fingerPrintUnlockEnabled.element = prefs[Preferences.PreferenceKeys.fingerprintUnlockEnabledKey] ?: false
}
