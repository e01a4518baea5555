package app.data.profile;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelCompanyUserProfile;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * The user's profiles in the companies, one row per company (the company id is the key). A failed
 * query is printed and gives null.
 */
public class CompanyProfileDao extends BaseDao<ModelCompanyUserProfile, UUID> {

    private final Dao<ModelCompanyUserProfile, UUID> dao;

    private CompanyProfileDao(Dao<ModelCompanyUserProfile, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public static CompanyProfileDao create(Dao<ModelCompanyUserProfile, UUID> dao, AppContainer container) {
        return new CompanyProfileDao(dao, container);
    }

    public Dao<ModelCompanyUserProfile, UUID> getDao() {
        return dao;
    }

    public ModelCompanyUserProfile findByCompanyId(UUID companyId) {
        try {
            return dao.queryBuilder().where().idEq(companyId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ModelCompanyUserProfile> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
