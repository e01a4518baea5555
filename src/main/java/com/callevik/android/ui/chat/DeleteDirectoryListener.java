/*
 * Handles a delete-directory dialog click by sending a delete request for the directory to the
 * server, with a progress message shown. DeleteDirectoryCallback reads this listener's fields once
 * the request returns.
 */
package com.callevik.android.ui.chat;

import android.content.DialogInterface;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelMediaDirectory;

import api.ApiClient;
import api.DirectoryApi;

import retrofit2.Call;

class DeleteDirectoryListener implements DialogInterface.OnClickListener {
    final ActivityChatScreen screen;
    final ModelMediaDirectory directory;
    final ModelGroup group;

    DeleteDirectoryListener(ActivityChatScreen screen, ModelMediaDirectory directory, ModelGroup group) {
        this.screen = screen;
        this.directory = directory;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button wired to this listener starts the delete; both ids
        // come from the directory itself.
        String groupId = directory.getGroupId().toString();
        String directoryId = directory.getDirectoryId();
        Call<SPResult> request = ApiClient.getInstance()
                .createService(DirectoryApi.class).deleteDirectory(groupId, directoryId);
        ApiClient.enqueueWithExecutor(request,
                screen.getString(R.string.deleting_directory), new DeleteDirectoryCallback(this));
    }
}
