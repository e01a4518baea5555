/*
 * Writes the stored user info string into the reference, or empty if missing.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getUser(user: Ref.ObjectRef<String>){
    user.element = this.dataStore.data.first()[Preferences.PreferenceKeys.userInfoKey] ?: ""
}
