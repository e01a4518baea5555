/*
 * Inserts or replaces a quick filter sent as the "quickFilter" entry of the "data" JSON and posts
 * a change event with its id. Failures mark the notification corrupt, and it is marked processed
 * in every case.
 */
package app.notification;

import android.os.Bundle;

import events.QuickFilterChangedEvent;
import app.util.Checks;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.util.HashMap;

public class QuickFilterSaveHandler {

    public static void handle(Bundle extras){
        String data = extras.getString("data");
        enterContext: {
            try {

                HashMap<String, Object> dataMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
                ModelQuickFilter quickFilter = ApplicationFile.getInstance().getObjectMapper().convertValue(
                        dataMap.get("quickFilter"), ModelQuickFilter.class);
                // Nothing is stored when the entry is absent or carries no id, since
                // createOrUpdate uses the id to decide between insert and update.
                if (Checks.isNotNull(quickFilter) && Checks.isNotNull(quickFilter.getQuickFilterId())){
                    AppContainer.componentHolder.getComponent().getQuickFilterRepository().getDao().createOrUpdate(quickFilter);
                    de.greenrobot.event.EventBus.getDefault().post(new QuickFilterChangedEvent(quickFilter.getQuickFilterId()));
                }

            } catch (Exception e) {
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
