/*
 * Stores a pushed navigation node and broadcasts it. Feed-type nodes are flagged as favourites
 * before being created or updated locally, and a NavigationHolder event carries the saved node.
 * Errors mark the notification corrupt, and it is marked processed in every case.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.events.NavigationHolder;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class NavigationNodeHandler {

    public static void handleNavigationNode(Bundle data) {

        String string = (String) data.get("data");

        try {
            NavigationNode navigationNode = ApplicationFile.getInstance().getObjectMapper().readValue(string, NavigationNode.class);
            // The favourite flag is only ever set to true here. Non-feed nodes keep whatever the
            // payload gave them.
            if (navigationNode.isFeedType()) {
                Log.d("feeds", navigationNode.getLocalisedTitle());
                navigationNode.setFavoriteNode(true);
            }
            AppContainer.Companion.getComponent().getNavigationNodeRepository().getDao().createOrUpdate(navigationNode);
            EventBus.getDefault().post(new NavigationHolder(navigationNode));
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }
    }

}
