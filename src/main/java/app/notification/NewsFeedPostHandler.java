package app.notification;

import android.os.Bundle;

import app.events.NavigationHolder;
import app.util.Checks;
import app.util3.MediaProgressManager;
import app.util3.NotificationHelper;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Applies a news-feed post pushed by notification to its navigation node and, for feed nodes, to
 * the local post store.
 */
public class NewsFeedPostHandler {

    public static void handle(Bundle extras){
        String data = (String) extras.get("data");

        // The label lets a missing node end handling early while the finally block still marks the
        // notification processed.
        enterContext:
        {
            try {
                SPNewsFeedModel post =
                        ApplicationFile.getInstance().getObjectMapper().readValue(data, SPNewsFeedModel.class);

                // The post's node id must be a UUID string; anything else throws and the
                // notification is marked corrupt.
                NavigationNode node =
                        AppContainer.componentHolder.getComponent().getNavigationNodeRepository().findByNodeId(UUID.fromString(post.getNodeId()));

                if (Checks.isNull(node))
                    break enterContext;

                // The post is appended to the node's existing posts; otherwise the node gets a new
                // list holding only this post.
                if (Checks.hasItems(node.getNewsFeeds())) {
                    node.getNewsFeeds().add(post);
                } else {
                    ArrayList<SPNewsFeedModel> newsFeeds = new ArrayList<>();
                    newsFeeds.add(post);
                    node.setNewsFeeds(newsFeeds);
                }
                if (node.isFeedType()) {
                    post.setPostState("SENT");
                    try {
                        // Only a post whose id is not stored yet is written, so a repeated
                        // notification neither re-stores nor re-downloads it.
                        if (Checks.isNull(AppContainer.componentHolder.getComponent().getNewsFeedRepository().findPost(post.getNodeId(), post.getPostId()))) {
                            if (Checks.isNotNull(post.getHash())) {
                                // A stored post found under the incoming hash is replaced by the
                                // incoming post, which keeps that post's media info.
                                SPNewsFeedModel postWithSameHash =
                                        AppContainer.componentHolder.getComponent().getNewsFeedRepository().findPost(post.getNodeId(), post.getHash());
                                if (Checks.isNotNull(postWithSameHash)){
                                    SPNewsFeedModel.deletePost(postWithSameHash);
                                    post.setMediaInfo(postWithSameHash.getMediaInfo());
                                    SPNewsFeedModel.upsertPost(post);
                                } else {
                                    SPNewsFeedModel.upsertPost(post);
                                }
                            } else {
                                SPNewsFeedModel.upsertPost(post);
                            }

                            // Auto-download starts only when the post has media and either wifi or
                            // mobile-data auto-download is on.
                            if (Checks.isNotNull(post.getMediaInfo()) && ApplicationFile.getInstance().getPreferences() != null &&
                                    (ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi()
                                            || ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData())
                                    && Checks.isNotNull(post.getMediaInfo())) {
                                MediaProgressManager.downloadMedia(post, post.getMediaInfo());
                            }
                        }
                    } catch (SQLException e) {
                        // Post-store failures are only logged, so the node is still saved and
                        // broadcast below.
                        e.printStackTrace();
                    }
                }
                // Runs for every node found, feed type or not.
                AppContainer.componentHolder.getComponent().getNavigationNodeRepository().getDao().createOrUpdate(node);
                de.greenrobot.event.EventBus.getDefault().post(new NavigationHolder(node));
            } catch (Exception e) {
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
