package notification;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelContact;

import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import navigation.AppContainer;

/**
 * INVITATION_ACCEPT (the dispatcher's name for it): "data" holds the user who accepted an
 * invitation as a contact. The stored entry (a sent invitation or none) becomes a plain CONTACT
 * and is posted so the contact and invitation lists reload.
 */
public class ArrayFormFieldInterface {

    public static void handle(Bundle extras) {
        try {
            ModelContact contact = ApplicationFile.getInstance().getObjectMapper().readValue(extras.getString("data"), ModelContact.class);
            contact.setType("CONTACT");
            AppContainer.componentHolder.getComponent().getContactDao().getContactDao().createOrUpdate(contact);
            EventBus.getDefault().post(contact);
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, extras);
        } finally {
            NotificationHelper.markNotificationProcessed(extras);
        }
    }

}
