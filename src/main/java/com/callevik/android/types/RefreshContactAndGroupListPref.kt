/*
 * Reads one DataStore snapshot and copies the contact-and-group-list refresh flag into the
 * BooleanRef, giving false when the key is unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.readContactAndGroupListPref(
    contactsAndGroupListPref: Ref.BooleanRef
) {
    dataStore.data.first().also {
        contactsAndGroupListPref.element =
            it[Preferences.PreferenceKeys.refreshContactAndGroupListKey] ?: false
    }
}
