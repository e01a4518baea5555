/*
 * Runs the ORMLite queries for NavigationNode rows and wraps the Dao given to the factory. The
 * find and get methods filter on the hidden flag and, depending on the method, on parentId,
 * groupId, nodeId, favoriteNode or nodeType; most sort by title ascending. Every query catches
 * SQLException, prints it and returns null, so callers must handle null. The one exception is
 * getChildNames, which turns a null into an empty list.
 */
package navigation;

import app.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.callevik.android.models.NavigationNode;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NavigationNodeRepository extends BaseDao<NavigationNode, UUID> {

    /**
     * Set once by the constructor and exposed through getDao, which every query uses.
     */
    private Dao<NavigationNode, UUID> dao;

    /**
     * Private so that instances are built only through create.
     */
    private NavigationNodeRepository(Dao<NavigationNode, UUID> dao, AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }
    public Dao<NavigationNode, UUID> getDao() {
        return dao;
    }

    /**
     * Static factory; it passes appContainer to BaseDao and keeps the given Dao.
     */
    public static NavigationNodeRepository create(Dao<NavigationNode, UUID> dao, AppContainer appContainer) {
        return new NavigationNodeRepository(dao, appContainer);
    }

    public List<NavigationNode> findRootNodes() {
        try {
            // Root nodes have no parentId and a hidden flag that is false or null. Unlike the
            // other queries, a null hidden flag counts as visible here, and no order is set.
            return getDao().queryBuilder().where().eq("hidden",false).or().isNull("hidden").and().isNull("parentId").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a SQLException, so a null result means the query failed, not that
        // there are no roots.
        return null;
    }

    public NavigationNode findByNodeId(final UUID nodeId) {
        try {
            // queryForFirst returns the first matching row, or null when none match. A null here
            // can therefore mean either no such node or a failed query.
            return getDao().queryBuilder().where().eq("nodeId",nodeId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<NavigationNode> findChildren(final UUID parentId) {
        try {
            // Children must have hidden exactly false; a null hidden flag excludes a child here.
            return getDao().queryBuilder().orderBy("title", true).where().eq("hidden", false).and().eq("parentId", parentId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<NavigationNode> findChildrenLimited(final UUID parentId, Long limit) {
        try {
            // Same filter and order as findChildren, with a row limit applied before the where
            // clause.
            return getDao().queryBuilder().orderBy("title", true).limit(limit).where().eq("hidden", false).and().eq("parentId", parentId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds visible favorite nodes, ordered by title.
     */
    public ArrayList<NavigationNode> findFavorites() {
        try {
            // The ORMLite result is cast to ArrayList to match the return type.
            return (ArrayList<NavigationNode>) getDao().queryBuilder().orderBy("title", true).where().eq("hidden", false).and().eq("favoriteNode", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the first visible feed node.
     */
    public NavigationNode findFeedNode() {
        try {
            // Matches nodeType "FEED" exactly; only the first visible match is returned, with no
            // order set.
            return getDao().queryBuilder().where().eq("hidden", false).and().eq("nodeType", "FEED").queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---- the names the callers use for the queries above ----

    /**
     * All visible nodes, ordered by title.
     */
    public List<NavigationNode> getAllNodes() {
        try {
            // Every node whose hidden flag is false, with no parent or group filter.
            return getDao().queryBuilder().orderBy("title", true).where().eq("hidden", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The visible nodes of a group, ordered by title, at most limit of them.
     */
    public List<NavigationNode> getNodesByGroup(final UUID groupId, long limit) {
        try {
            // groupId is bound as a SelectArg holding its string form. A null groupId becomes the
            // string "null", so it matches no real group.
            return getDao().queryBuilder().orderBy("title", true).limit(limit).where().eq("hidden", false)
                    .and().eq("groupId", new SelectArg(String.valueOf(groupId))).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All visible nodes of a group, ordered by title.
     */
    public List<NavigationNode> getNestedNodesByGroup(final UUID groupId) {
        try {
            return getDao().queryBuilder().orderBy("title", true).where().eq("hidden", false)
                    .and().eq("groupId", new SelectArg(String.valueOf(groupId))).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The titles of the visible children of a node, in title order; empty when there are none or
     * the query fails.
     */
    public ArrayList<String> getChildNames(final UUID parentId) {
        ArrayList<String> names = new ArrayList<>();
        // Reuses findChildren, so names come in title order, and a failed query yields an empty
        // list rather than null.
        List<NavigationNode> children = findChildren(parentId);
        if (children != null) {
            for (NavigationNode child : children) {
                names.add(child.getTitle());
            }
        }
        return names;
    }
}
