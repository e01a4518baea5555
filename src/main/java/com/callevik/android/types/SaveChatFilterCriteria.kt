/*
 * Writes the chat filter criteria in one DataStore edit transaction, handing the key write to
 * saveChatFilterCriteriaEdit.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.edit

internal suspend fun Preferences.saveChatFilterCriteria(chatFilterCriteria: String) =
    dataStore.edit {
        saveChatFilterCriteriaEdit(it, chatFilterCriteria)
    }
