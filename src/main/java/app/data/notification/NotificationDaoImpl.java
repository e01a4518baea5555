/*
 * Wraps an ORMLite DAO for notification rows keyed by UUID. It adds a lookup by notificationId, a
 * processed check, an insert-or-update save and an id existence check. Each query catches
 * SQLException, prints the stack trace and returns a fallback of false or null instead of
 * throwing, so a failed query looks the same as a missing row. Instances are made only through the
 * static factory, which hands the container to the base class.
 */
package app.data.notification;

import android.util.Log;

import navigation.AppContainer;
import app.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelNotification;

import java.sql.SQLException;
import java.util.UUID;

public class NotificationDaoImpl extends BaseDao<ModelNotification, UUID> {
    private final Dao<ModelNotification, UUID> dao;

    private NotificationDaoImpl(Dao<ModelNotification, UUID> dao, AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }

    public static NotificationDaoImpl create(Dao<ModelNotification, UUID> dao, AppContainer appContainer)
    {
        return new NotificationDaoImpl(dao, appContainer);
    }

    /**
     * Returns true only when a row with this notificationId is found and is marked processed; a
     * missing row or a failed query both give false.
     */
    public boolean isNotificationProcessed(UUID notificationId)
    {
        try {
            ModelNotification notification = dao.queryBuilder().where().eq("notificationId", notificationId).queryForFirst();
            return notification != null && notification.isProcessed();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first row whose notificationId column matches, or null when none matches or the
     * query fails.
     */
    public ModelNotification findNotification(UUID notificationId)
    {
        try {
            return dao.queryBuilder().where().eq("notificationId", notificationId).queryForFirst();
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveNotification(ModelNotification notification)
    {
        try {
            Log.d("logCatNotification","saving notification of type " + notification.getType());
            // Checks the primary id first, so saving a notification whose id is already stored
            // updates that row instead of inserting a second one.
            if(dao.idExists(notification.getNotificationId()))
                dao.update(notification);
            else
                dao.create(notification);
        }
        catch (SQLException e) {
            // Reached on any SQLException from the id check, the update or the create, not only on
            // an insert of an existing id.
            Log.d("logCatNotification","notification already exists of type " + notification.getType() + " couldn't save ");
            e.printStackTrace();
        }
    }

    public Dao<ModelNotification, UUID> getDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----

    /**
     * Whether a row with this id is stored; false also when the query fails.
     */
    public boolean exists(UUID notificationId) {
        try {
            return getDao().idExists(notificationId);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
