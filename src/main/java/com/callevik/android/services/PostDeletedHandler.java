/*
 * Deletes the stored news-feed post named by postId and nodeId in a payload; a post not stored
 * locally is left alone.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;

import app.util3.NotificationHelper;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class PostDeletedHandler {
	public static void handlePostDeleted(Bundle bundle) {
		String data = (String) bundle.get("data");
		try {
			Map<String, Object> resultMap = ApplicationFile.getInstance().getObjectMapper().readValue( data, HashMap.class);
			// A payload of JSON null parses to a null map, so nothing is deleted and only the
			// finally step runs.
			if(resultMap != null) {
				String postId = (String) resultMap.get("postId");
				String groupId = (String) resultMap.get("nodeId");
				try {
					SPNewsFeedModel newsFeedModel = AppContainer.componentHolder.get().getNewsFeedRepository().findByNodeIdAndPostId(groupId, postId);
					if(newsFeedModel != null) {
						SPNewsFeedModel.deletePost(newsFeedModel);
					}
				} catch (SQLException e) {
					// A database error during lookup or delete is marked corrupt here and does not
					// reach the outer catch.
					NotificationHelper.markNotificationCorrupt(e, bundle);
				}
			}
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			// handleSyncNotification runs here once, whatever the outcome.
			NotificationHelper.handleSyncNotification(bundle);
		}
	}
}
