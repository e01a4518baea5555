/*
 * Copies the stored logged-in user email from one DataStore snapshot into the caller's ref.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun readLoggedInUserEmail(
    loggedInUserEmail: Ref.ObjectRef<String>,
    preferences: Preferences,
) {
    val preferencesStore = preferences.dataStore.data.first() // Used to read from DataStore
    // A missing key leaves an empty string.
    loggedInUserEmail.element = preferencesStore[Preferences.PreferenceKeys.loggedInUserEmailKey] ?: ""
}
