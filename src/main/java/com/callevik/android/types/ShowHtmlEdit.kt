package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.callevik.android.ApplicationFile
import java.util.HashMap
import java.util.UUID

// Setter function

/**
 * Sets a new value of [HashMap<UUID, Boolean>] in the preferences pointed by [Preferences.showHtmlKey].
 *
 * @param showHtmlHashMap this new value
 */
internal fun MutablePreferences.setShowHtmlValue(showHtmlHashMap: HashMap<UUID, Boolean>) {
    // Preferences cannot hold maps, so the map is stored as JSON text; UUID keys become strings.
    this[Preferences.PreferenceKeys.showHtmlKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(showHtmlHashMap)
}
