/*
 * Loads the stored user token into the caller's holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetLoggedInUserToken(activeUserToken: Ref.ObjectRef<String>, preferences: Preferences) {


    val prefs = preferences.dataStore.data.first()
    // A token that was never saved comes back empty.
    activeUserToken.element = prefs[Preferences.PreferenceKeys.loggedInUserTokenKey] ?: ""
}
