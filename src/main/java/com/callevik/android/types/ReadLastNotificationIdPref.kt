/*
 * Reads the stored last notification id, falling back to a fixed UUID string when the key is
 * absent, and parses it into the caller's holder.
 */
package com.callevik.android.types

import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun  Preferences.readLastNotificationIdPref(notificationIdPref: Ref.ObjectRef<UUID>) {
    val id: String? =  dataStore.data.first()[Preferences.PreferenceKeys.lastNotificationIdKey]?:"00000000-0000-1000-8000-000000000000"
    // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID form.
    notificationIdPref.element = UUID.fromString(id)
}
