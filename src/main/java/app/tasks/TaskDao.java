package app.tasks;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.callevik.android.dto.ModelTask;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * The tasks of a group.
 */
public class TaskDao extends BaseDao<ModelTask, UUID> {

    private final Dao<ModelTask, UUID> dao;

    private TaskDao(Dao<ModelTask, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public static TaskDao create(Dao<ModelTask, UUID> dao, AppContainer container) {
        return new TaskDao(dao, container);
    }

    public Dao<ModelTask, UUID> getDao() {
        return dao;
    }

    public List<ModelTask> getAllTasks(UUID groupId) throws SQLException {
        return dao.queryBuilder().where().eq("groupId", new SelectArg(groupId)).query();
    }

    /**
     * The tasks of the group that the logged-in user created.
     */
    public List<ModelTask> getCreatedByMeTasks(UUID groupId) throws SQLException {
        return dao.queryBuilder().where().eq("groupId", new SelectArg(groupId))
                .and().eq("createdBy", new SelectArg(getConnectionSource().getPreferences().getLoggedInUserId()))
                .query();
    }

    /**
     * The task with this id, or null when there is none or the query fails.
     */
    public ModelTask getTaskById(UUID taskId) {
        try {
            return dao.queryForId(taskId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every task of the group. A failure is only printed.
     */
    public void deleteByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelTask, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", new SelectArg(groupId));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
