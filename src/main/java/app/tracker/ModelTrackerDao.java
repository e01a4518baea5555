/*
 * Wraps an ORMLite Dao for ModelTracker rows and adds queries keyed by the groupId and trackerId
 * columns. Instances come only from create, and the wrapped Dao is also handed out through getDao
 * for other operations. A failed query is printed and turned into null, while a failed delete is
 * thrown instead.
 */
package app.tracker;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.ModelTracker;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class ModelTrackerDao extends BaseDao<ModelTracker, UUID> {

    private final Dao<ModelTracker, UUID> dao;

    private ModelTrackerDao(Dao<ModelTracker, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    /**
     * Deletes every row of the group. A SQLException is rethrown wrapped in a RuntimeException, so
     * a failed delete is reported to the caller.
     */
    public void deleteByGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelTracker, UUID> deleteBuilder = dao.deleteBuilder();
            // The column names are plain strings, so they must match the columns mapped on
            // ModelTracker.
            deleteBuilder.where().eq("groupId", groupId);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public ModelTracker findByGroupAndTracker(UUID groupId, UUID trackerId) {
        try {
            // Returns the first row matching both ids, or null when no row matches or when the
            // query fails.
            return dao.queryBuilder()
                    .where().eq("groupId", groupId)
                    .and().eq("trackerId", trackerId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelTracker> findByGroup(UUID groupId) {
        try {
            // Null signals a failed query; a group with no rows yields an empty list instead.
            return dao.queryBuilder().where().eq("groupId", groupId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ModelTrackerDao create(Dao<ModelTracker, UUID> dao, AppContainer container) {
        return new ModelTrackerDao(dao, container);
    }

    public Dao<ModelTracker, UUID> getDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----
}
