/*
 * Updates the cached like state of a news feed post from an unlike pushed in the "data" extra. The
 * post is found by node id and entity id. An unlike by the logged-in user clears the self-like
 * flag and copies the server's total count, while an unlike by anyone else only copies the count.
 */
package app.notification;

import android.os.Bundle;

import app.util.Checks;
import app.util3.NotificationHelper;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.feedPost.ModelLike;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.HashMap;

public class UnlikePostHandler {

    /**
     * Compares case-insensitively against the logged-in user id as a string; it is false when
     * preferences or the id are missing.
     */
    public static boolean isCurrentUser(String userId){
        return Checks.isNotNull(ApplicationFile.getInstance().getPreferences()) && Checks.isNotNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                && Checks.stringsEqualIgnoreCase(userId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString());
    }

    /**
     * True only when the like info map exists and holds a Boolean true under "selfLike".
     */
    public static boolean hasSelfLike(SPNewsFeedModel postModel){
        return Checks.isNotNull(postModel.getLikeInfo()) && Checks.isNotNull(postModel.getLikeInfo().get("selfLike"))
                && Checks.isTrue((Boolean) postModel.getLikeInfo().get("selfLike"));
    }

    public static void handle(Bundle extras){
        String data = (String) extras.get("data");

        enterContext: {
            try {
                ModelLike postModel = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelLike.class);

                try {
                    SPNewsFeedModel post = AppContainer.componentHolder.getComponent().getNewsFeedRepository().findByNodeIdAndPostId(postModel.getNodeId(),
                            postModel.getEntityId());

                    if(Checks.isNotNull(post)){
                        if (Checks.isNull(post.getLikeInfo())){
                            post.setLikeInfo(new HashMap<String,Object>());
                        }

                        if (Checks.isTrue(isCurrentUser(postModel.getUserId()))){
                            // Only a post currently marked as self-liked is changed, so a repeated
                            // unlike by the same user writes nothing.
                            if(Checks.isTrue(hasSelfLike(post))){
                                post.getLikeInfo().put("selfLike", false);
                                // A non-numeric total likes count throws NumberFormatException,
                                // which the outer catch records as corrupt.
                                post.getLikeInfo().put("likeCount", Integer.parseInt(postModel.getTotalLikesCount()));
                                SPNewsFeedModel.upsertPost(post);
                            }
                        } else {
                            post.getLikeInfo().put("likeCount", Integer.parseInt(postModel.getTotalLikesCount()));
                            SPNewsFeedModel.upsertPost(post);
                        }
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
