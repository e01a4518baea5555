/*
 * Stores the UUID as its string form under the key SetLoggedInUserIdEdit also writes, so whichever
 * class runs last sets the value.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import java.util.UUID

internal class SetLoggedInUserIdUuidEdit(
    private val loggedInUserId: UUID
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.loggedInUserIdKey, loggedInUserId.toString())
    }
}
