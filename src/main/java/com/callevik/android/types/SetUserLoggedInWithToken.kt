package com.callevik.android.types

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import notification.NotificationSocketManager
import app.util.Checks

internal fun Preferences.setUserLoggedInWithToken(
    token: String
) = runBlocking {
    // A non-empty token that differs from the stored one triggers a socket reconnect after saving.
    var isFirstLogin = false
    // An empty token never triggers a reconnect, so clearing it stays quiet.
    if (Checks.isNotEmpty(token)) {
        // Runs before the edit, so the comparison sees the token as it was before this save.
        isFirstLogin = Checks.stringsDiffer(token, getLoggedInUserToken())
    }
    dataStore.edit {
        it[Preferences.PreferenceKeys.loggedInUserTokenKey] = token
    }
    if (isFirstLogin) {
        NotificationSocketManager.getInstance().onResume()
    }
}
