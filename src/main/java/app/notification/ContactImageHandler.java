/*
 * Applies a profile image change pushed as "url" and "userId" in the "data" JSON. A locally stored
 * contact for that user gets the new url saved, and a group changed event of kind "user" is
 * posted. If there is no such contact but the user is the logged-in one, the logged-in image url
 * already held in preferences is posted instead. Failures mark the notification corrupt, and it is
 * always marked processed.
 */
package app.notification;

import android.os.Bundle;

import app.events.GroupChangedEvent;
import app.util.Checks;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.MediaPathHolder;
import navigation.AppContainer;

import java.util.HashMap;
import java.util.UUID;

public class ContactImageHandler {

    public static void handle(Bundle extras){
        enterContext: {
            try {
                Preferences preferences = ApplicationFile.getInstance().getPreferences();
                String data = (String) extras.get("data");
                HashMap<String, String> dataMap =
                        ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);

                String url = dataMap.get("url");
                String userId = dataMap.get("userId");

                // A missing or malformed userId throws before any lookup and ends in the corrupt
                // path.
                ModelContact contact = AppContainer.componentHolder.getComponent().getContactDao().findByUserId(UUID.fromString(userId));
                if (contact != null) {
                    contact.setImageUrl(url);
                    GroupChangedEvent event = new GroupChangedEvent("user", url, userId);
                    AppContainer.componentHolder.getComponent().getContactDao().getDao().update(contact);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                } else if (Checks.isNotNull(preferences) && Checks.isNotNull(preferences.getLoggedInUserId())
                        && Checks.isNotEmpty(userId) && preferences.getLoggedInUserId().equals(UUID.fromString(userId))
                        && Checks.isNotEmpty(preferences.getLoggedInImageUrl())) {
                    // Carries the url stored in preferences, not the one in the payload.
                    MediaPathHolder mediaPathHolder = new MediaPathHolder(preferences.getLoggedInImageUrl());
                    de.greenrobot.event.EventBus.getDefault().post(mediaPathHolder);
                }
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
