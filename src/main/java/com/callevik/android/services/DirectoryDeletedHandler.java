/*
 * Removes a locally stored media directory named in a push payload, then posts a LabelHolder event
 * with the directory id whether or not anything was found. Parse errors or a missing or malformed
 * directory id mark the notification corrupt; it is marked processed in every case.
 */
package com.callevik.android.services;

import android.os.Bundle;

import app.events.LabelHolder;

import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ApplicationFile;

import app.util3.NotificationHelper;
import navigation.AppContainer;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DirectoryDeletedHandler {
	public static void handleDirectoryDeleted(Bundle bundle) {
		String data = (String) bundle.get("data");
		try {
			Map<String, Object> resultMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
			String directoryId = (String) resultMap.get("directoryId");
			// groupId is read as Object and converted with toString, so any JSON value type is
			// accepted before UUID parsing; with a group id only the single row matching both ids
			// is deleted.
			Object groupIdObj = resultMap.get("groupId");
			String groupId = null;
			if(groupIdObj != null) {
				groupId = groupIdObj.toString();
				ModelMediaDirectory modelMediaDirectory = AppContainer.componentHolder.get().getMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(directoryId),
						UUID.fromString(groupId));
				if(modelMediaDirectory != null)
					AppContainer.componentHolder.get().getMediaDirectoryRepository().getDao().delete(modelMediaDirectory);
			} else {
				// Without a group id the directory and its media are removed by directory id only
				AppContainer.componentHolder.get().getMediaDirectoryRepository().deleteByDirectoryId(UUID.fromString(directoryId));
				AppContainer.componentHolder.get().getMediaDirectoryRepository().deleteDirectoryMedia(UUID.fromString(directoryId));
			}
			EventBus.getDefault().post(new LabelHolder(directoryId));
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			NotificationHelper.markNotificationProcessed(bundle);
		}
	}
}
