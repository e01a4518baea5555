/*
 * Updates the logged-in user's profile from a push. The "data" JSON is read twice. First, as a
 * map, it supplies "userName" and "autoExpiryDate" to Preferences. Second, as a
 * ModelCompanyUserProfile, it supplies the phone, the email and, for the same company, the
 * resource permissions to Preferences. The profile is then stored, a sticky ProfileUpdatedEvent is
 * posted, and NotificationHelper.handleSyncNotification runs last.
 */
package app.notification;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.ProfileUpdatedEvent;
import app.util.Checks;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.HashMap;

public class UserProfileHandler2 {

    public static void handle(Bundle bundle) {
        String dataString  = (String) bundle.get("data");
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        try {

            HashMap  map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            if(Checks.isNotNull(map)){
                String userName = (String) map.get("userName");
                // The cast needs a value that Jackson reads as Long, which it does for numbers
                // beyond int range such as epoch milliseconds. A smaller number would arrive as an
                // Integer and throw to the outer catch.
                Long autoExpiryDate = (Long) map.get("autoExpiryDate");
                // An empty user name or a null expiry leaves the stored preference unchanged.
                if(Checks.isNotEmpty(userName)){
                    preferences.setLoggedInUserName(userName);
                }
                if(Checks.isNotNull(autoExpiryDate)){
                    preferences.setAutoExpiryDate(autoExpiryDate);
                }
            }

            ModelCompanyUserProfile userProfile = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, ModelCompanyUserProfile.class);
            if (userProfile != null) {
                try {
                    if(Checks.isNotNull(userProfile.getPhone())){
                        preferences.setLoggedInUserPhone(userProfile.getPhone());
                    }
                    if (Checks.isNotNull(userProfile.getOfficialEmail())) {
                        preferences.setLoggedInUserEmail(userProfile.getOfficialEmail());
                    }
                    // Permissions are copied only when the profile's company id equals the
                    // configured company's id. A profile for another company is still stored but
                    // leaves the permissions untouched.
                    if (Checks.isNotNull(userProfile.getResourcePermission()) && preferences.getModelCompanyConfig() != null
                            && preferences.getModelCompanyConfig().getCompanyId() != null
                            && userProfile.getCompanyId() != null
                            && preferences.getModelCompanyConfig().getCompanyId().equals(userProfile.getCompanyId())) {
                        preferences.setResourcePermissionMap(userProfile.getResourcePermission());
                    }
                    AppContainer.Companion.getDatabase().getCompanyProfileRepository().getDao().createOrUpdate(userProfile);
                    ProfileUpdatedEvent profileUpdatedEvent = new ProfileUpdatedEvent();
                    // postSticky keeps the latest event so subscribers that register later still
                    // receive it.
                    EventBus.getDefault().postSticky(profileUpdatedEvent);
                    NotificationHelper.handleSyncNotification(bundle);
                } catch (SQLException e) {
                    e.printStackTrace();
                    NotificationHelper.markNotificationCorrupt(e, bundle);
                }
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
