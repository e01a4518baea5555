/*
 * Reads the string stored under the unsent chat hashmap key into the reference, using empty when
 * absent.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getUnsentChatHashmap(getUnsentChatMessage: Ref.ObjectRef<String>){
    getUnsentChatMessage.element = this.dataStore.data.first()[Preferences.PreferenceKeys.unsentChatHashmapKey] ?: ""
}
