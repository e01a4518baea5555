/*
 * Sets the Wi-Fi media auto-download flag to the value given at construction, in the caller's
 * mutable preferences.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMediaAutoDownloadUsingWifiEdit(
    private val value: Boolean
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.set(Preferences.PreferenceKeys.mediaAutoDownloadWifiKey, value)
    }
}
