/*
 * Wraps an ORMLite DAO for report records, with lookups by report id and by node id and an update
 * of a record's operations list. Query errors are printed and swallowed, so callers get null or a
 * silent no-op instead of an exception.
 */
package report;

import android.util.Log;

import app.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

public class ReportDataDao extends BaseDao<ReportData, String> {

    private final Dao<ReportData, String> dao;

    /**
     * Private, so instances come only from create.
     */
    private ReportDataDao(Dao<ReportData, String> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public ReportData findByReportId(String reportId) {
        ReportData reportData = null;
        try {
            // Returns the first row whose reportId matches, or null when there is none or the
            // query fails.
            reportData = dao.queryBuilder().where().eq("reportId", reportId).queryForFirst();
        } catch (SQLException sql) {
            sql.printStackTrace();
        }
        return reportData;
    }

    public List<ReportData> findByNodeId(UUID nodeId) {
        List<ReportData> reportDataList = null;
        try {
            // The list stays null only if the query throws.
            reportDataList = dao.queryBuilder().where().eq("nodeId", nodeId).query();
        } catch (SQLException sql) {
            sql.printStackTrace();
        }
        return reportDataList;
    }

    public void updateOperations(String reportId, ArrayList<ReportOperation> reportOperations) {
        try {
            UpdateBuilder<ReportData, String> updateBuilder = dao.updateBuilder();
            // Every row with this reportId gets the new operations value in a single UPDATE
            // statement.
            updateBuilder.where().eq("reportId" , reportId);
            updateBuilder.updateColumnValue("reportOperations", reportOperations);
            updateBuilder.update();
        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();
        }
    }

    public static ReportDataDao create(Dao<ReportData, String> dao,
                                           AppContainer container) {
        return new ReportDataDao(dao, container);
    }

    /**
     * Exposes the wrapped DAO for operations this class doesn't cover.
     */
    public Dao<ReportData, String> getDao() {
        return dao;
    }
}
