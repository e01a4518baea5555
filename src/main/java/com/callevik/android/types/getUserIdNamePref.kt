/*
 * Writes the value stored under the user id-name key into the reference, defaulting to empty.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getUserIdNamePref(userIdNamePref: Ref.ObjectRef<String>){
    userIdNamePref.element = this.dataStore.data.first()[Preferences.PreferenceKeys.userIdNameKey] ?: ""
}
