/*
 * Fetches the enter-company flag from the first DataStore snapshot into the given BooleanRef.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.Companion.isFromEnterCompany(
    preferences: Preferences,
    isFromEnterCompany: Ref.BooleanRef
) {
    val prefs = preferences.dataStore.data.first()
    // An unset key reads as false.
    isFromEnterCompany.element = prefs[Preferences.PreferenceKeys.isFromEnterCompanyKey] ?: false
}
