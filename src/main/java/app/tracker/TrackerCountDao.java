/*
 * Reads the stored count for a tracker from TrackerCount rows through a wrapped ORMLite Dao, which
 * is built only via create.
 */
package app.tracker;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.TrackerCount;

import java.sql.SQLException;
import java.util.UUID;

public class TrackerCountDao extends BaseDao<TrackerCount, UUID> {

    private final Dao<TrackerCount, UUID> dao;

    private TrackerCountDao(Dao<TrackerCount, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public int countByTracker(UUID trackerId) {
        try {
            // Only the first row for the tracker is read, so any further rows with the same id are
            // ignored.
            TrackerCount trackerCount = dao.queryBuilder().where()
                    .eq(TrackerCount.TRACKER_ID, trackerId).queryForFirst();
            if (trackerCount != null) {
                return trackerCount.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Zero is returned both when no row exists and when the query fails, so callers cannot
        // tell these cases from a stored count of zero.
        return 0;
    }

    public static TrackerCountDao create(Dao<TrackerCount, UUID> dao, AppContainer container) {
        return new TrackerCountDao(dao, container);
    }

    public Dao<TrackerCount, UUID> getDao() {
        return dao;
    }

    // ---- the names the callers use for the query above ----
}
