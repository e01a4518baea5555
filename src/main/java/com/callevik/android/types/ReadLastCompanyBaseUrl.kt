/*
 * Fills the caller's holder with the stored last company base URL, or an empty string when the key
 * is absent.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun  Preferences.readLastCompanyBaseUrl(lastCompanyBaseUrl: Ref.ObjectRef<String>) {
    lastCompanyBaseUrl.element = dataStore.data.first()[Preferences.PreferenceKeys.lastCompanyBaseUrlKey] ?: ""

}
