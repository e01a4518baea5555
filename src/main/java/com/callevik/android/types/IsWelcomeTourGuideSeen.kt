package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

// is welcome tour guide seen by the user
suspend fun Preferences.readWelcomeTourGuideSeen(welcomeTourGuideSeen: Ref.BooleanRef) {
    // takes only the first emitted snapshot; an unset key counts as not seen
    dataStore.data.first().also {
        welcomeTourGuideSeen.element =
            it[Preferences.PreferenceKeys.welcomeScreenShownKey] ?: false
    }
}
