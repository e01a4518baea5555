package app.masterform;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.callevik.android.models.MasterDataPojo;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * Master data rows. A row reached through several hashes keeps them all concatenated in hashId,
 * so the lookups by hash match rows whose hashId contains the given hash. A failed query is
 * printed and gives null.
 */
public class MasterDataDao extends BaseDao<MasterDataPojo, UUID> {

    private final Dao<MasterDataPojo, UUID> dao;

    private MasterDataDao(Dao<MasterDataPojo, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public static MasterDataDao create(Dao<MasterDataPojo, UUID> dao, AppContainer container) {
        return new MasterDataDao(dao, container);
    }

    public Dao<MasterDataPojo, UUID> getDao() {
        return dao;
    }

    public Dao<MasterDataPojo, UUID> dao() {
        return dao;
    }

    public List<MasterDataPojo> findByMasterId(UUID masterId) {
        try {
            return dao.queryBuilder().where().eq("masterId", new SelectArg(masterId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<MasterDataPojo> getMasterData(UUID masterId, String hash) {
        try {
            return dao.queryBuilder().where()
                    .eq("masterId", new SelectArg(masterId))
                    .and().like("hashId", new SelectArg("%" + hash + "%"))
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public MasterDataPojo findByMasterAndHash(UUID masterId, String hash) {
        List<MasterDataPojo> rows = getMasterData(masterId, hash);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public MasterDataPojo findByMasterAndRow(UUID masterId, UUID rowId) {
        try {
            return dao.queryBuilder().where()
                    .eq("masterId", new SelectArg(masterId))
                    .and().eq("rowId", new SelectArg(rowId))
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every stored master data row. The rows carry no company column: the table holds the master
     * data of the logged-in company only, so all of them belong to companyId. Gives null on
     * failure.
     */
    public List<MasterDataPojo> findAll(UUID companyId) {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
