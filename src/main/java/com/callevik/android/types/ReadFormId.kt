/*
 * Copies the stored form id into the caller's holder, or an empty string when the key is unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readFormId(formId: Ref.ObjectRef<String>) {
    formId.element = dataStore.data.first()[Preferences.PreferenceKeys.formIdKey] ?: ""
}
