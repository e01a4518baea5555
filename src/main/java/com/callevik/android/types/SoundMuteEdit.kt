package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

// Setter function

/**
 * Sets a new value of [Boolean] in the preferences pointed by [Preferences.soundMuteKey].
 *
 * @param value this new value
 */
internal fun MutablePreferences.setSoundMuteValue(value: Boolean) {
    // Replaces the stored flag; saved only once the enclosing edit block completes.
    this[Preferences.PreferenceKeys.soundMuteOfNotificationKey] = value
}
