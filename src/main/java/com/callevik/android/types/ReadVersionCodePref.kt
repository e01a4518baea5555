package com.callevik.android.types

import app.App
import com.callevik.android.types.Preferences.PreferenceKeys
import app.util3.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readVersionCodePref(versionCodePref: Ref.ObjectRef<Int>) {
    val prefs = dataStore.data.first()
    // Falls back to AppUtils.getAppVersionCode() only when no version has been stored yet.
    versionCodePref.element = prefs[PreferenceKeys.version] ?:
    AppUtils(App.appContext).getAppVersionCode()
}
