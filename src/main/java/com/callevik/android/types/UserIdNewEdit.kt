package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import java.util.UUID

/**
 * Sets a new value of [UUID] in the preferences pointed by [Preferences.userIdNewKey].
 *
 * @param   value this new value
 */
internal fun MutablePreferences.setUserIdNewValue(value: UUID) {
    // The UUID is kept in its standard string form; readers must parse it back.
    this[Preferences.PreferenceKeys.userIdNewKey] = value.toString()
}
