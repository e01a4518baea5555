package notification;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelContact;

import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import navigation.AppContainer;

/**
 * INVITATION (the dispatcher's name for it): "data" holds the inviting user as a contact. It is
 * stored as a received invitation (type INVITE_EXISTS, which the invitations screen lists and
 * CANCEL_INVITATION removes) and posted so that screen reloads.
 */
public class AttachmentAdapter {

    public static void handle(Bundle extras) {
        try {
            ModelContact contact = ApplicationFile.getInstance().getObjectMapper().readValue(extras.getString("data"), ModelContact.class);
            contact.setType("INVITE_EXISTS");
            AppContainer.componentHolder.getComponent().getContactDao().getContactDao().createOrUpdate(contact);
            EventBus.getDefault().post(contact);
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, extras);
        } finally {
            NotificationHelper.markNotificationProcessed(extras);
        }
    }

}
