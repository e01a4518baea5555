/*
 * Sets the mobile-data media auto-download flag to the value given at construction, in mutable
 * preferences that the caller passes in.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMediaAutoDownloadUsingDataEdit(
    private val value: Boolean
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.mediaAutoDownloadMobileDataKey, value)
    }
}
