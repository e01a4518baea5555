package app.data.profile;

import app.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelUserProfileSchema;

import java.sql.SQLException;
import java.util.UUID;

import navigation.AppContainer;

/**
 * Repository for retrieving stored {@link ModelUserProfileSchema} entries.
 */
public class UserProfileRepository extends BaseDao<ModelUserProfileSchema, UUID> {

    private final Dao<ModelUserProfileSchema, UUID> dao;

    /**
     * Private; instances come only from create().
     */
    private UserProfileRepository(Dao<ModelUserProfileSchema, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    /**
     * Finds the UserProfile associated with the given company id
     *
     * @param companyId company id of the profile to be retrieved
     * @return ModelUserProfileSchema for the given company, or null if none is found or the query fails
     */
    public ModelUserProfileSchema findByCompanyId(UUID companyId) {
        try {
            // The column name "companyId" must match the schema. A mismatch raises SQLException,
            // which ends in null.
            return dao.queryBuilder()
                    .where()
                    .eq("companyId", companyId)
                    .queryForFirst();

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a repository instance.
     *
     * @param dao       ORMLite DAO used for database operations
     * @param container application container with required services
     * @return new repository instance
     */
    public static UserProfileRepository create(Dao<ModelUserProfileSchema, UUID> dao, AppContainer container) {
        return new UserProfileRepository(dao, container);
    }

    /**
     * Returns the same DAO the queries here use.
     */
    public Dao<ModelUserProfileSchema, UUID> getDao() {
        return this.dao;
    }
}
