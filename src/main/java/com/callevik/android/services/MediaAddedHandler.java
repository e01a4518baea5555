/*
 * Applies a media-added payload to the local media table: media already stored under the same
 * mediaId is updated in place, otherwise the payload's media is inserted. Listeners of the media's
 * directory are told through the event bus, a system notification may be shown, and newly inserted
 * media may be downloaded at once. Exceptions mark the notification corrupt; it is marked
 * processed in every case.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.events.TextUuidHolder;
import app.filter.NotificationFilter;
import app.util.Checks;
import app.util3.MediaProgressManager;
import app.util3.NotificationHelper;
import navigation.AppContainer;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MediaAddedHandler {
	public static void handleMediaAdded(Bundle bundle) {
		String data = (String) bundle.get("data");
		Log.d("logCatNotification", data);
		try {
			Preferences preferences = new Preferences(ApplicationFile.getInstance());
			ModelMedia notificationModelMedia = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelMedia.class);
			ModelMedia modelMedia = AppContainer.componentHolder.get().getMediaRepository().getDao().queryBuilder().where().eq("mediaId", notificationModelMedia.getMediaId()).queryForFirst();
			if (Checks.isNotNull(modelMedia)) {
				// The media is already stored locally: take over the uploaded url and keep the local file
				MediaAnswer notificationMediaAnswer = ModelMedia.getMediaAnswerObject(notificationModelMedia.getMediaInfo());
				MediaAnswer currentMediaAnswer = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo());
				// The merge takes only the remote url from the payload and sets the upload state
				// to complete at 100 percent; the stored local fields stay, and the answer is
				// turned back into a map because setMediaInfo takes one.
				currentMediaAnswer.setUrl(notificationMediaAnswer.getUrl());
				currentMediaAnswer.setUploaded(true);
				currentMediaAnswer.setProgress(100);
				modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(currentMediaAnswer, HashMap.class));
				notificationMediaAnswer.setLocalUri(currentMediaAnswer.getLocalUri());
				modelMedia.setMediaId(notificationModelMedia.getMediaId());
				AppContainer.componentHolder.get().getMediaRepository().getDao().createOrUpdate(modelMedia);
				EventBus.getDefault().post(new TextUuidHolder(modelMedia.getDirectoryId()));
			} else {
				MediaAnswer notificationMediaAnswer = ModelMedia.getMediaAnswerObject(notificationModelMedia.getMediaInfo());
				// New rows are tagged with the parent class name modelMedia before the answer is
				// converted back into the map stored in mediaInfo.
				notificationMediaAnswer.setParentClassForMedia("modelMedia");
				notificationModelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(notificationMediaAnswer, HashMap.class));
				AppContainer.componentHolder.get().getMediaRepository().getDao().createOrUpdate(notificationModelMedia);
				EventBus.getDefault().post(new TextUuidHolder(notificationModelMedia.getDirectoryId()));
			}
			NotificationHelper.markNotificationProcessed(bundle);
			// Shown only when the media was added by someone other than the logged-in user,
			// ignoring case, and Checks.not over the form filter match for its directory returns
			// false.
			if(!notificationModelMedia.getAddedBy().equalsIgnoreCase(preferences.getLoggedInUserId().toString()) &&
					!Checks.not(NotificationFilter.getInstance().matchesForm(notificationModelMedia.getDirectoryId()))) {
					NotificationHelper.showNewMediaNotification(bundle, notificationModelMedia);
			}
			if(ApplicationFile.getInstance().getPreferences() != null) {
				boolean isAutoUpload = ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi();
				boolean canContentBeShared = ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData();
				// The download starts if either auto-download preference, Wi-Fi or mobile data, is
				// on, and only for media inserted by this call with media info present; a row that
				// already existed is not downloaded here.
				if(isAutoUpload || canContentBeShared)
					if(Checks.isNull(modelMedia) && Checks.isNotNull(notificationModelMedia.getMediaInfo()))
						MediaProgressManager.downloadMedia(notificationModelMedia, ModelMedia.getMediaAnswerObject(notificationModelMedia.getMediaInfo()));
			}
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			NotificationHelper.markNotificationProcessed(bundle);
		}
	}
}
