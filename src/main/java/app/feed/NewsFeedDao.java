/*
 * Reads news feed rows for one node through an ORMLite DAO, newest first: one query gives the
 * first page, and a second gives older pages keyed on creation time. Instances come only from
 * create, which wraps a DAO from the caller and passes the container to the base class.
 */
package app.feed;

import app.dao.BaseDao;
import navigation.AppContainer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.SPNewsFeedModel;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class NewsFeedDao extends BaseDao<SPNewsFeedModel, UUID> {

    private final Dao<SPNewsFeedModel, UUID> dao;

    private NewsFeedDao(Dao<SPNewsFeedModel, UUID> dao, AppContainer module) {
        super(module);
        this.dao = dao;
    }

    public Dao<SPNewsFeedModel, UUID> getDao() {
        return dao;
    }

    /**
     * Sorts by createdOn descending before the limit applies, so the limit keeps the newest rows
     * for the node.
     */
    public List<SPNewsFeedModel> findRecentByNodeId(final String nodeId, final Long limit) throws SQLException {
        return dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .where().eq("nodeId", nodeId)
                .query();
    }

    /**
     * The createdOn test is strict, so passing the oldest createdOn of the previous page returns
     * the next page without repeating that row.
     */
    public List<SPNewsFeedModel> findOlderByNodeId(final String nodeId, final Long createdBefore, final Long limit) throws SQLException {
        Where<SPNewsFeedModel, UUID> where = dao.queryBuilder()
                .orderBy("createdOn", false)
                .limit(limit)
                .where();
        return where.and(where.eq("nodeId", nodeId), where.lt("createdOn", createdBefore)).query();
    }

    /**
     * Returns the first row matching both ids, or null when none does.
     */
    public SPNewsFeedModel findByNodeIdAndPostId(final String nodeId, final String postId) throws SQLException {
        Where<SPNewsFeedModel, UUID> where = dao.queryBuilder().where();
        return where.and(where.eq("nodeId", nodeId), where.eq("postId", postId)).queryForFirst();
    }

    public static NewsFeedDao create(Dao<SPNewsFeedModel, UUID> dao, AppContainer module) {
        return new NewsFeedDao(dao, module);
    }
}
