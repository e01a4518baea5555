/*
 * Deletes a stored quick filter identified by the "quickFilter" entry of the "data" JSON and posts
 * a deletion event with its id. The notification is marked corrupt on failure and marked processed
 * in every case.
 */
package app.notification;

import android.os.Bundle;

import events.QuickFilterDeletedEvent;
import app.util.Checks;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.util.HashMap;

public class QuickFilterDeleteHandler {

    public static void handle(Bundle extras){
        String data = (String) extras.get("data");
        enterContext: {
            try {
                HashMap<String, Object> dataMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
                ModelQuickFilter quickFilter = ApplicationFile.getInstance().getObjectMapper().convertValue(dataMap.get("quickFilter"), ModelQuickFilter.class);
                // A missing entry converts to null, and a filter without an id is skipped, so
                // neither causes a delete or an event.
                if (Checks.isNotNull(quickFilter) && Checks.isNotNull(quickFilter.getQuickFilterId())){
                    AppContainer.componentHolder.getComponent().getQuickFilterRepository().getDao().deleteById(quickFilter.getQuickFilterId());
                    de.greenrobot.event.EventBus.getDefault().post(new QuickFilterDeletedEvent(quickFilter.getQuickFilterId()));
                }
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
