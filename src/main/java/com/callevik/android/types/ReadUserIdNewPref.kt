/*
 * Parses the saved new user id text into the caller's UUID holder, leaving the holder untouched
 * when no id is saved.
 */
package com.callevik.android.types

import com.callevik.android.types.Preferences.PreferenceKeys
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

internal suspend fun Preferences.readUserIdNewPref(userIdNamePref: Ref.ObjectRef<UUID>) {

    val prefs = dataStore.data.first()
    // Only parse the stored id when one has been saved
    if (prefs[PreferenceKeys.userIdNewKey] != null) {
        val savedName = dataStore.data.first()
        // Stored text that is not in UUID form makes fromString throw IllegalArgumentException.
        userIdNamePref.element = UUID.fromString(savedName[PreferenceKeys.userIdNewKey]!!)
    }

}
