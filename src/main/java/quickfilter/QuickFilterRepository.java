/*
 * Read access to quick filters stored through an ORMLite Dao keyed by UUID. Lookups go by filter
 * id or by group id, and the raw Dao is exposed for other operations.
 */
package quickfilter;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelQuickFilter;

import app.dao.BaseDao;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class QuickFilterRepository extends BaseDao<ModelQuickFilter, UUID> {

    private final Dao<ModelQuickFilter, UUID> quickFilterDao;

    public QuickFilterRepository(Dao<ModelQuickFilter, UUID> quickFilterDao, AppContainer appContainer) {
        super(appContainer);
        this.quickFilterDao = quickFilterDao;
    }

    /**
     * Returns the first row whose quickFilterId matches; returns null both when none matches and
     * when the query throws SQLException.
     */
    public ModelQuickFilter findById(UUID quickFilterId) {
        try {
            return quickFilterDao.queryBuilder().where().eq("quickFilterId", quickFilterId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelQuickFilter> findByGroupId(UUID groupId) {
        try {
            // Sorted by name with SQLite's NOCASE collation, so "alpha" and "Beta" sort as a, b.
            // On SQLException this returns null rather than an empty list, so callers must check
            // for null.
            return quickFilterDao.queryBuilder().orderByRaw("name COLLATE NOCASE").where().eq("groupId", groupId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static factory, equivalent to calling the constructor.
     */
    public static QuickFilterRepository create(Dao<ModelQuickFilter, UUID> quickFilterDao, AppContainer appContainer) {
        return new QuickFilterRepository(quickFilterDao, appContainer);
    }

    public Dao<ModelQuickFilter, UUID> getDao() {
        return quickFilterDao;
    }
}
