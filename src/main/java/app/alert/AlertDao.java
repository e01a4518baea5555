/*
 * Reads alert rows through a wrapped ORMLite Dao keyed by UUID. List queries sort by createdOn
 * newest first, and instances come only from the static create factory.
 */
package app.alert;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelAlert;

import app.dao.BaseDao;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class AlertDao extends BaseDao<ModelAlert, UUID> {

    private final Dao<ModelAlert, UUID> dao;

    private AlertDao(Dao<ModelAlert, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public Dao<ModelAlert, UUID> getDao() {
        return dao;
    }

    /**
     * Returns the first row whose alertId matches, or null when none does.
     */
    public ModelAlert findById(UUID id) throws SQLException {
        return dao.queryBuilder().where().eq("alertId", id).queryForFirst();
    }

    /**
     * Pages backwards by returning up to limit alerts created strictly before epoch, newest first;
     * for example, epoch 5000 with limit 20 gives at most 20 rows with createdOn below 5000.
     */
    public List<ModelAlert> findOlderThan(Long epoch, Long limit) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .where()
                .lt("createdOn", epoch)
                .query();
    }

    /**
     * Has no limit and compares strictly after epoch, so a row created exactly at epoch appears in
     * neither this nor findOlderThan.
     */
    public List<ModelAlert> findNewerThan(Long epoch) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .where()
                .gt("createdOn", epoch)
                .query();
    }

    public int countUnread() {
        try {
            // Counts rows whose status is UNREAD; a failed query prints its stack trace and is
            // reported as zero.
            return (int) dao.queryBuilder().where().eq("status", "UNREAD").countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static AlertDao create(Dao<ModelAlert, UUID> dao, AppContainer container) {
        return new AlertDao(dao, container);
    }

    public List<ModelAlert> findLatest(Long limit) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .query();
    }
}
