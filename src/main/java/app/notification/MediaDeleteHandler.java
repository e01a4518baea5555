/*
 * Removes a deleted media item from the local store and tells the directory's listeners to
 * refresh. The payload gives the media id and the directory id. Errors mark the notification
 * corrupt, and it is marked processed in every case.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.ApplicationFile;

import java.util.HashMap;

import navigation.AppContainer;
import app.events.TextUuidHolder;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class MediaDeleteHandler {

    public static void handleMediaDeleted(Bundle data) {

        String string = (String) data.get("data");

        Log.d("logCatNotification", string);
        try {
            HashMap hashMap = ApplicationFile.getInstance().getObjectMapper().readValue(string, HashMap.class);
            final String mediaId = (String) hashMap.get("mediaId");
            final String directoryId = (String) hashMap.get("directoryId");
            // The id is passed as the raw string from the payload, without UUID parsing.
            AppContainer.Companion.getComponent().getMediaRepository().getDao().deleteById(mediaId);
            // The event is posted with the directory id even if no row matched the media id.
            EventBus.getDefault().post(new TextUuidHolder(directoryId));
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }

    }

}
