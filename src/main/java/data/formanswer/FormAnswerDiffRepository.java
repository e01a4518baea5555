/*
 * Stores form-answer diffs through an ORMLite DAO and caps the table by age. saveDiff builds one
 * entity from the action, chat, form id and diff maps, writes it with createOrUpdate, then calls
 * trimOldDiffs. trimOldDiffs finds the 10000th newest row by updatedOn inside a transaction and
 * deletes anything older. findByHashAndForm reads diffs back by hash and form id. SQL failures are
 * printed and swallowed, so callers get no error signal.
 */
package data.formanswer;

import navigation.AppContainer;
import app.dao.BaseDao;
import app.util.Checks;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerDiff;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FormAnswerDiffRepository extends BaseDao<ModelFormAnswerDiff, Long> {

    private final Dao<ModelFormAnswerDiff, Long> dao;

    public FormAnswerDiffRepository(Dao<ModelFormAnswerDiff, Long> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    // Keeps only the newest 10000 diffs by updatedOn.
    private void trimOldDiffs() {
        try{
            // Count, select and delete run in one transaction, so the cutoff row is chosen against
            // the same table state the delete acts on. Any exception from inside is printed by the
            // outer catch.
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<TransactionManager>() {
                @Override
                public TransactionManager call() throws Exception {
                    long diffCount = dao.countOf();
                    if(diffCount >= 10000) {
                        List<ModelFormAnswerDiff> entities =
                                dao.queryBuilder()
                                        .orderBy("updatedOn", false)
                                        .limit(10000L)
                                        .query();
                        if(Checks.isEmptyList(entities)) {
                            return null;
                        }
                        // The last element of a descending list limited to 10000 is the 10000th
                        // newest row, and its updatedOn is the cutoff.
                        ModelFormAnswerDiff diff = entities.get(entities.size() - 1);
                        DeleteBuilder<ModelFormAnswerDiff, Long> deleteBuilder = dao.deleteBuilder();
                        // Strict lt keeps every row that shares the cutoff timestamp, so the table
                        // can stay above 10000 when timestamps tie. With 10003 distinct
                        // timestamps, the 3 oldest rows are deleted.
                        deleteBuilder.where().lt("updatedOn", diff.getUpdatedOn());
                        dao.delete(deleteBuilder.prepare());
                    }
                    return null;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ModelFormAnswerDiff> findByHashAndForm(UUID hash, UUID formId) {
        List<ModelFormAnswerDiff> entities = null;
        try{
            entities = dao.queryBuilder().where().eq("hash", hash)
                    .and().eq("formId", formId).query();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns an empty list, not null, when the query throws.
        return Checks.isNull(entities) ? new ArrayList<>() : entities;
    }

    public void saveDiff(Action action,
                         ModelChat chat,
                         UUID formId,
                         ArrayList<HashMap> diffList) {
        try{
            ModelFormAnswerDiff diff = new ModelFormAnswerDiff();
            // chat and action are dereferenced here. A null one throws NullPointerException, which
            // the SQLException catch does not handle.
            diff.setChatId(chat.getChatId());
            diff.setHash(chat.getHashUUID());
            diff.setFormId(formId);
            diff.setAction(action.getActionText());
            diff.setCreatedOn(new Date());
            diff.setDiffList(diffList);
            diff.setUpdatedOn(new Date());
            dao.createOrUpdate(diff);
            // Trimming runs after the write, so the new row counts toward the cap and survives it
            // because it has the newest updatedOn.
            trimOldDiffs();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static FormAnswerDiffRepository create(Dao<ModelFormAnswerDiff, Long> dao, AppContainer container) {
        return new FormAnswerDiffRepository(dao, container);
    }
}
