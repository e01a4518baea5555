/*
 * Waits for one data store snapshot and writes the saved chat filter criteria, or empty, into the
 * reference.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getSavedChatFilterCriteria(savedChatFilterCriteria: Ref.ObjectRef<String>){
    savedChatFilterCriteria.element = this.dataStore.data.first()[Preferences.PreferenceKeys.chatFilterCriteriaKey] ?: ""
}
