/*
 * Stores a company user profile pushed in the "data" extra, then posts a profile change event and
 * shows a company status notification. Failures mark the notification corrupt, and it is marked
 * processed.
 */
package app.notification;

import android.os.Bundle;

import app.events.UserProfileChangedEvent;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

public class UserProfileHandler {

    public static void handle(Bundle extras){
        String data = (String) extras.get("data");

        enterContext: {
            try {

                ModelCompanyUserProfile userProfile = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelCompanyUserProfile.class);

                // The profile's company id is checked as the row id to choose between update and
                // create. A second push for the same company id therefore updates that row instead
                // of inserting another.
                if (AppContainer.componentHolder.getComponent().getCompanyProfileRepository().getDao().idExists(userProfile.getCompanyId())) {
                    AppContainer.componentHolder.getComponent().getCompanyProfileRepository().getDao().update(userProfile);
                } else {
                    AppContainer.componentHolder.getComponent().getCompanyProfileRepository().getDao().create(userProfile);
                }

                de.greenrobot.event.EventBus.getDefault().post(new UserProfileChangedEvent());
                NotificationHelper.showCompanyStatusNotification(extras, userProfile);
                NotificationHelper.markNotificationProcessed(extras);

            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
