/*
 * Stores a directory announced by a push payload, tells listeners through the event bus, adds a
 * notice to the group's chat and may raise a system notification. Any exception, such as a
 * malformed directory id, marks the notification corrupt; it is marked processed right after the
 * event is posted and again in finally.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.events.TextUuidHolder;
import app.filter.NotificationFilter;
import app.util.Checks;
import app.util3.NotificationHelper;
import navigation.AppContainer;
import de.greenrobot.event.EventBus;

import java.util.UUID;

public class DirectoryAddedHandler {
	public static void handleDirectoryAdded(Bundle bundle) {
		String data = (String) bundle.get("data");
		Log.d("logCatNotification", data);
		Preferences preferences = new Preferences(ApplicationFile.getInstance());
		try {
			ModelMediaDirectory modelMediaDirectory = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelMediaDirectory.class);
			// The lookup on both ids keeps a repeated delivery from inserting a second row, but
			// the event below is still posted.
			ModelMediaDirectory soloDirectory = AppContainer.componentHolder.get().getMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(modelMediaDirectory.getDirectoryId()),
					modelMediaDirectory.getGroupId());
			if(soloDirectory == null) {
				AppContainer.componentHolder.get().getMediaDirectoryRepository().getDao().create(modelMediaDirectory);
			}
			EventBus.getDefault().post(new TextUuidHolder(modelMediaDirectory.getDirectoryId(), modelMediaDirectory.getGroupId()));
			NotificationHelper.markNotificationProcessed(bundle);
			ModelGroup group = AppContainer.componentHolder.get().getGroupRepository().getGroup(modelMediaDirectory.getGroupId());
			if(group != null && ApplicationFile.getInstance().getPreferences() != null) {
				// Runs only when the group is known locally and application preferences exist; the
				// chat entry gets a random id, the logged-in user and the localized
				// directory-added text.
				ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
						ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(),
						ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.a_new_directory_is_added),
						"NOTIFICATION");
				AppContainer.componentHolder.get().getChatDao().saveChat(chat);
			}
			String sender = (String)bundle.get("fromSender");
            // Uses the Preferences built at the top, not the application's; the notification is
            // shown only for a known sender that differs, ignoring case, from the logged-in user,
            // and when Checks.not over the group's network filter match returns false.
            if(Checks.isNotNull(sender) && Checks.isNotNull(preferences.getLoggedInUserId()) &&
                    !sender.equalsIgnoreCase(preferences.getLoggedInUserId().toString()) &&
			        !Checks.not(NotificationFilter.getInstance().matchesNetwork(modelMediaDirectory.getGroupId().toString()))) {
                NotificationHelper.showDirectoryAddedNotification(bundle, modelMediaDirectory);
            }
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			NotificationHelper.markNotificationProcessed(bundle);
		}
	}
}
