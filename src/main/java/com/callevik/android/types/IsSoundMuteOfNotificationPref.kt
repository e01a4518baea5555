/*
 * Waits for one DataStore snapshot and writes the notification sound-mute flag into the passed
 * BooleanRef; a missing key gives false.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readSoundMuteOfNotificationPref(
    isSoundMuteNotificationPref: Ref.BooleanRef
) {
    dataStore.data.first().also {
        isSoundMuteNotificationPref.element =
            it[Preferences.PreferenceKeys.soundMuteOfNotificationKey] ?: false
    }
}
