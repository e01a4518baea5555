/*
 * Stores a comment pushed in the "data" extra unless it lacks an id or is already stored,
 * replacing any local chat that carries the same hash. It then raises a group comment notification
 * for comments not attached to a post. Any failure marks the notification corrupt, and it is
 * always marked processed.
 */
package app.notification;

import android.os.Bundle;

import app.util.Checks;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelComment;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

public class CommentHandler {

    public static void handle(Bundle extras){
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        String data = (String) extras.get("data");

        enterContext: {
            try {
                ModelComment comment = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelComment.class);

                // The id check skips duplicate deliveries: a comment already stored under the same
                // id is left unchanged and no second notification is shown.
                if (Checks.isNotNull(comment.getCommentId()) &&
                        !AppContainer.componentHolder.getComponent().getCommentDao().getDao().idExists(comment.getCommentId())){
                    comment.deleteIfLocalChatExistsWithHash();
                    comment.setLocalTimeStamp(System.currentTimeMillis());
                    comment.setStatus("SENT");

                    ModelComment.upsert(comment, false, false);

                    // True when the comment was written by someone other than the logged-in user;
                    // a null from-user id throws here and takes the corrupt path.
                    Boolean fromOther = !comment.getFromUserId().equals(preferences.getLoggedInUserId());
                    if (!Checks.stringsEqualIgnoreCase(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
                        NotificationHelper.handleGroupCommentNotification(extras, comment, fromOther);
                    }
                }
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
