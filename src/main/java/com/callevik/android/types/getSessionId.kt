/*
 * Writes the stored session id, or an empty string if missing, into the reference.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getSessionId(sessionId: Ref.ObjectRef<String>){
    sessionId.element = this.dataStore.data.first()[Preferences.PreferenceKeys.sessionIdKey] ?: ""
}
