/*
 * Copies the stored gcmKey value into the caller's holder, or an empty string when the key is
 * absent.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readGcmPref(gcmPref: Ref.ObjectRef<String>) {
    gcmPref.element = dataStore.data.first()[Preferences.PreferenceKeys.gcmKey] ?: ""
}
