/*
 * Loads the saved mobile number into the caller's holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetMobileNoPref(prefMobileNumber: Ref.ObjectRef<String>, preferences: Preferences) {


    val prefs = preferences.dataStore.data.first()
    // Empty when no number has been saved.
    prefMobileNumber.element = prefs[Preferences.PreferenceKeys.mobileNoKey] ?: ""
}
