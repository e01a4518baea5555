/*
 * Queries TrackerData rows for one group and tracker through a wrapped ORMLite Dao, returning
 * either all of them or only those whose sent column is false. Both queries print any SQLException
 * and return null, and they return an empty list when nothing matches.
 */
package app.tracker;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.TrackerData;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class TrackerDataDao extends BaseDao<TrackerData, UUID> {

    private final Dao<TrackerData, UUID> dao;

    private TrackerDataDao(Dao<TrackerData, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public List<TrackerData> findByGroupAndTracker(UUID groupId, UUID trackerId) {
        try {
            return dao.queryBuilder()
                    .where().eq("groupId", groupId)
                    .and().eq("trackerId", trackerId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<TrackerData> findUnsentByGroupAndTracker(UUID groupId, UUID trackerId) {
        try {
            return dao.queryBuilder()
                    .where().eq("groupId", groupId)
                    .and().eq("trackerId", trackerId)
                    .and().eq("sent", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The constructor is private, so this factory is the only way to build the wrapper.
     */
    public static TrackerDataDao create(Dao<TrackerData, UUID> dao, AppContainer container) {
        return new TrackerDataDao(dao, container);
    }

    public Dao<TrackerData, UUID> getDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----
}
