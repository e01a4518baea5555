package com.callevik.android.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.services.DirectoryDeletedHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import media.directory.dao.MediaDirectoryDao;
import navigation.AppContainer;

/** The DIRECTORY_DELETED push without a group: the directory's row leaves the phone. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryDeletedPushTest {
    @Test
    public void aDeletedDirectoryWithoutGroupLeavesNoRow() throws Exception {
        MediaDirectoryDao directories = AppContainer.Companion.getInstance().getMediaDirectoryRepository();
        String directoryId = UUID.randomUUID().toString();
        ModelMediaDirectory row = new ModelMediaDirectory(directoryId, "Site photos", null);
        row.setGroupId(UUID.randomUUID());
        directories.getDao().create(row);
        assertNotNull(directories.findByUniqueIdString(directoryId));

        Bundle push = new Bundle();
        push.putString("notificationId", UUID.randomUUID().toString());
        push.putString("data", "{\"directoryId\":\"" + directoryId + "\"}");
        DirectoryDeletedHandler.handleDirectoryDeleted(push);
        assertNull(directories.findByUniqueIdString(directoryId));
    }
}
