/*
 * Removes the invite placeholder contact for the user named in the "fromSender" extra, matching on
 * that id and the type "INVITE_EXISTS", and posts the removed contact on the event bus. It is
 * marked corrupt on failure and always marked processed.
 */
package app.notification;

import android.os.Bundle;

import app.util3.NotificationHelper;
import com.callevik.android.models.ModelContact;
import navigation.AppContainer;

import java.util.UUID;

public class InviteContactHandler {

    public static void handle(Bundle extras){
        enterContext: {
            try {

                String userId = (String) extras.get("fromSender");
                ModelContact contact =
                        AppContainer.componentHolder.getComponent().getContactDao().getContactDao().queryBuilder().where()
                                .eq("id", UUID.fromString(userId))
                                .and()
                                .eq("type", "INVITE_EXISTS")
                                .queryForFirst();

                // When no row matches, for example because the invite was already cleared, nothing
                // is deleted and no event is posted.
                if (contact != null){
                    AppContainer.componentHolder.getComponent().getContactDao().getContactDao().delete(contact);
                    de.greenrobot.event.EventBus.getDefault().post(contact);
                }

            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
