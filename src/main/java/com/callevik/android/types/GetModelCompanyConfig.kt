/*
 * Loads the stored model company config into the caller's holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetModelCompanyConfig(modelCompanyConfig: Ref.ObjectRef<String>, preferences: Preferences) {


    // Reads one snapshot, so later changes are not seen here.
    val prefs = preferences.dataStore.data.first()
    modelCompanyConfig.element = prefs[Preferences.PreferenceKeys.modelCompanyConfigKey] ?: ""
}
