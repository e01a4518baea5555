/*
 * Reads and writes form answers keyed by answer id through an ORMLite DAO. save and saveIfValid
 * both upsert by checking idExists and then calling update or create, and saveIfValid first skips
 * a null entity or a null id. The finders build single-condition or AND-ed queries on answerId,
 * formId, groupId, hash and createdBy. Most finders turn an SQL error into a null result, so
 * callers must handle null.
 */
package data.formanswer;

import android.util.Log;

import navigation.AppContainer;
import app.dao.BaseDao;
import app.util.Checks;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormAnswerRepository extends BaseDao<ModelFormAnswer, UUID> {

    private final Dao<ModelFormAnswer, UUID> dao;

    /**
     * Private, so instances come only from the static create factory.
     */
    private FormAnswerRepository(Dao<ModelFormAnswer, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public void save(ModelFormAnswer entity) {
        try{
            // A null entity throws NullPointerException here, outside what the SQLException catch
            // covers.
            if(dao.idExists(entity.getAnswerId())) {
                dao.update(entity);
            }else {
                dao.create(entity);
            }
            Log.d("formAnswer", "form answers inserted");
        }catch (SQLException e) {
            e.printStackTrace();
            Log.d("formAnswer", "unable to insert form answer");
        }
    }


    public ModelFormAnswer delete(ModelFormAnswerSummary summary) {
        try{
            // A row is deleted only when its answer id, form id and group id all match the
            // summary. queryForFirst gives null when no row matches.
            ModelFormAnswer modelFormAnswer = dao.queryBuilder()
                    .where().eq("answerId", summary.getAnswerId()).and()
                    .eq("formId", summary.getFormId()).and()
                    .eq("groupId", summary.getGroupId()).queryForFirst();
            if(modelFormAnswer != null) {
                dao.delete(modelFormAnswer);
            }
        }catch(SQLException e) {
            e.printStackTrace();
        }
        // Returns null whether or not a row was deleted.
        return null;
    }

    public ArrayList<ModelFormAnswer> getAll() {
        try{
            return (ArrayList<ModelFormAnswer>) dao.queryForAll();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelFormAnswer findByHash(String hash) {
        try{
            return dao.queryBuilder().where().eq("hash", hash).queryForFirst();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelFormAnswer findByAnswerId(UUID answerId) {
        try{
            return dao.queryBuilder().where().eq("answerId", answerId).queryForFirst();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelFormAnswer findBySummary(ModelFormAnswerSummary summary) {
        try{
            // Matches on the summary's answer id alone, and ignores its form and group ids, unlike
            // delete.
            return dao.queryBuilder().where().eq("answerId", summary.getAnswerId()).queryForFirst();
        }catch(SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelFormAnswer> findByFormId(UUID formId) {
        try{
            return dao.queryBuilder().where().eq("formId", formId).query();
        }catch(SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelFormAnswer findByFormAndCreator(UUID formId, UUID createdBy) {
        // This default is returned only when the query throws. A query that finds no row replaces
        // it with null.
        ModelFormAnswer modelFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        try{
            // Only the answer column is selected, so columns not selected are not filled from the
            // stored row.
            modelFormAnswer = dao.queryBuilder().selectColumns("answer")
                    .where().eq("formId", formId).and()
                    .eq("createdBy", createdBy).queryForFirst();
        }catch(Exception e) {
            e.printStackTrace();
        }
        return modelFormAnswer;
    }

    public void saveIfValid(ModelFormAnswer modelFormAnswer) {
        // Unlike save, this skips a null entity or one without an answer id, and it logs nothing.
        if(Checks.isNotNull(modelFormAnswer) && Checks.isNotNull(modelFormAnswer.getAnswerId())) {
            try{
                if(dao.idExists(modelFormAnswer.getAnswerId())) {
                    dao.update(modelFormAnswer);
                }else {
                    dao.create(modelFormAnswer);
                }
            }catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static FormAnswerRepository create(Dao<ModelFormAnswer, UUID> dao, AppContainer container) {
        return new FormAnswerRepository(dao, container);
    }

    public Dao<ModelFormAnswer, UUID> getDao() {
        return this.dao;
    }

    // ---- the names the callers use for the queries above; a form's chat id is its answer id ----
}
