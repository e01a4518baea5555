/*
 * Writes the stored logged-in user token into the reference, or empty when none is saved.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getTokenIdPref(prefToken: Ref.ObjectRef<String>){
    prefToken.element = this.dataStore.data.first()[Preferences.PreferenceKeys.loggedInUserTokenKey] ?: ""
}
