/*
 * Loads the mobile-data auto-download setting into the caller's boolean holder.
 */
package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetMediaAutoDownloadUsingMobileData(mediaAutoDownloadMobileData: Ref.BooleanRef, preferences: Preferences) {


    val prefs = preferences.dataStore.data.first()
    // Mobile-data downloading is off unless it was switched on.
    mediaAutoDownloadMobileData.element = prefs[Preferences.PreferenceKeys.mediaAutoDownloadMobileDataKey] ?: false
}
