/*
 * Spreads a user change from a push. The "user" object is read from the data JSON, and a non-empty
 * "token" is stored in Preferences. The user's new name is written to each of their group
 * memberships and to the matching contact. A GroupUpdatedEvent follows the membership updates, and
 * a GroupHolder event follows a contact update.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.GroupHolder;
import app.events.GroupUpdatedEvent;
import app.bridatro.AppLogger;
import app.util3.ChatTextUtils;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserSyncHandler {

    public static void handle(Bundle bundle){
        String dataString = (String) bundle.get("data");
        Log.d("logCatNotification", dataString);
        HashMap map = null;
        try {
            // A parse failure here is only logged.
            map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        ModelUser newUser = ApplicationFile
                .getInstance()
                .getObjectMapper()
                .convertValue(map.get("user"), ModelUser.class);

        String token = (String) map.get("token");
        if (!ChatTextUtils.isEmptyString(token)) {
            ApplicationFile.getInstance().getPreferences().setUserLoggedInWithToken(token);
        }

        // Only the contact step sits inside the try below, so the membership updates run before
        // any corrupt or processed marking.
        ArrayList<ModelGroupMember> results = AppContainer.Companion.getDatabase().getGroupMemberDao().getMembershipsByUser(newUser.getUserId());
        if (results != null && results.size() > 0) {
            // Each membership is saved on its own, and a single event is posted after all of them
            // are saved.
            for (ModelGroupMember foundResult : results) {
                foundResult.setUserName(newUser.getName());
                AppContainer.Companion.getDatabase().getGroupMemberDao().saveMember(foundResult);
            }
            EventBus.getDefault().post(new GroupUpdatedEvent());
        }

        try {
            // A user without a stored contact only gets the membership updates, and no GroupHolder
            // event is posted.
            ModelContact contact = AppContainer.Companion.getDatabase().getContactDao().findByUserId(newUser.getUserId());
            if (contact != null) {
                contact.setName(newUser.getName());
                contact.save();
                EventBus.getDefault().post(new GroupHolder());
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }

    }

}
