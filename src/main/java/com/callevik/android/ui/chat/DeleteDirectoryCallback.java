/*
 * Finishes a directory delete after the server call returns. It removes the directory row and its
 * media from the local database through the listener's screen, then rebuilds the pager for the
 * listener's group.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.Jackson.SPResult;

import java.sql.SQLException;
import java.util.UUID;

import api.ResultCallback;

class DeleteDirectoryCallback implements ResultCallback {

    private final DeleteDirectoryListener listener;

    DeleteDirectoryCallback(DeleteDirectoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(SPResult result) {
        // Drop the directory and its media from the local database, then refresh the group
        try {
            listener.screen.databaseHelper.getDatabase().getMediaDirectoryRepository().getDao().delete(listener.directory);
            listener.screen.databaseHelper.getDatabase().getMediaDirectoryRepository().deleteDirectoryMedia(UUID.fromString(listener.directory.getDirectoryId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even when the local delete threw, so the pager is rebuilt in either case.
        listener.screen.setupPager(listener.group);
    }
}
