package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.callevik.android.ApplicationFile
import java.util.HashMap
import java.util.UUID

// Setter function

/**
 * Sets a new value of [HashMap<UUID, String>] in the preferences pointed by [Preferences.unsentChatHashmapKey].
 *
 * @param unsentChatHashmap this new value
 */
internal fun MutablePreferences.setUnsentChatHashmapValue(unsentChatHashmap: HashMap<UUID, String>) {
    // Stored as JSON text because preferences cannot hold maps; an empty map still overwrites
    // earlier unsent chats.
    this[Preferences.PreferenceKeys.unsentChatHashmapKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(unsentChatHashmap)
}
