/*
 * Fills the caller's holder with the stored version code or, when none is stored, with the code
 * AppUtils returns for ApplicationFile's instance.
 */
package com.callevik.android.types

import com.callevik.android.ApplicationFile
import com.callevik.android.types.Preferences.PreferenceKeys
import app.util3.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readVersionCodePref(versionCodePref: Ref.ObjectRef<Int>) {
    val prefs = dataStore.data.first()
    versionCodePref.element = prefs[PreferenceKeys.versionKey] ?:
    AppUtils(ApplicationFile.getInstance()).getAppVersionCode()
}
