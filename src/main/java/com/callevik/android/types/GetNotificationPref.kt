package com.callevik.android.types

import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun GetNotificationPref(prefNotification: Ref.BooleanRef, preferences: Preferences) {


    // Reads a single snapshot; later toggles need another call to show.
    val prefs = preferences.dataStore.data.first()
    // Notifications are on unless they were switched off
    prefNotification.element = prefs[Preferences.PreferenceKeys.notificationKey] ?: true
}
