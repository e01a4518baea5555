package notification;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.NavigationNode;

import java.util.HashMap;
import java.util.UUID;

import app.events.NavigationHolder;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import navigation.AppContainer;

/**
 * NAVIGATION_NODE_DELETED and FAVORITE_NAVIGATION_NODE_DELETED: "data" holds "nodeId". A deleted
 * node leaves the local store; a favourite removal only clears the stored node's favourite flag.
 * The notification is marked processed on every path.
 */
public class NavigationNodeDeleteHandler {

    public static void handle(Bundle bundle) {
        String dataString = bundle.getString("data");
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            UUID nodeId = UUID.fromString(String.valueOf(map.get("nodeId")));
            NavigationNode node = AppContainer.Companion.getComponent().getNavigationNodeRepository().findByNodeId(nodeId);
            if (node != null) {
                if ("FAVORITE_NAVIGATION_NODE_DELETED".equals(bundle.getString("type"))) {
                    node.setFavoriteNode(false);
                    AppContainer.Companion.getComponent().getNavigationNodeRepository().getDao().update(node);
                } else {
                    AppContainer.Companion.getComponent().getNavigationNodeRepository().getDao().deleteById(nodeId);
                }
                EventBus.getDefault().post(new NavigationHolder(node));
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
