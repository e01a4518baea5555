/*
 * Copies the stored form menu info into the caller's holder, or an empty string when the key is
 * unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readFormMenuInfo(formMenuInfoKey: Ref.ObjectRef<String>) {
    formMenuInfoKey.element = dataStore.data.first()[Preferences.PreferenceKeys.formMenuInfoKey] ?: ""
}
