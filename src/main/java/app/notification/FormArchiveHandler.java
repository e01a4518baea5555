/*
 * Marks a form archived when a push names it. The form is found by the group and form ids in the
 * "data" JSON, its archived flag is saved, and an EventRefreshFormPopUpMenu event is posted for
 * that group. A form that is not stored locally is ignored without an event.
 */
package app.notification;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.EventRefreshFormPopUpMenu;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelForm;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

public class FormArchiveHandler {

    public static void handle(Bundle bundle) {
        ApplicationFile.getInstance().getWrappedAppContext();
        String dataString  = (String) bundle.get("data");
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);

            // A missing id fails in UUID.fromString and a malformed one throws
            // IllegalArgumentException. Either way the bundle is marked corrupt.
            UUID formId = UUID.fromString((String) map.get("formId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            ModelForm form = AppContainer.Companion.getDatabase().getFormDao().findByGroupAndForm(groupId, formId);

            if (form != null) {
                form.setArchived(true);
                AppContainer.Companion.getDatabase().getFormDao().getDao().update(form);
                EventBus.getDefault().post(new EventRefreshFormPopUpMenu(groupId, form, false, true));
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
