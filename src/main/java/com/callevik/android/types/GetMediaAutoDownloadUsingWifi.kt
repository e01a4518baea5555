package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetMediaAutoDownloadUsingWifi(mediaAutoDownloadWIFI: Ref.BooleanRef, preferences: Preferences) {


    // Suspends until DataStore emits once, then reads only that single snapshot.
    val prefs = preferences.dataStore.data.first()
    // Downloading over Wi-Fi is on unless it was switched off
    mediaAutoDownloadWIFI.element = prefs[Preferences.PreferenceKeys.mediaAutoDownloadWifiKey] ?: true
}
