/*
 * Loads the saved password into the caller's holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetPasswordPref(passwordPref: Ref.ObjectRef<String>, preferences: Preferences) {


    val prefs = preferences.dataStore.data.first()
    // Empty when no password has been saved.
    passwordPref.element = prefs[Preferences.PreferenceKeys.passwordKey] ?: ""
}
