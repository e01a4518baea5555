/*
 * Keeps one version row per chat and action pair, holding the latest form answer and chat, and
 * caps the table at the newest 100 rows. saveVersion looks the pair up, creates the row if it is
 * missing or rewrites its scalar columns if it exists. It then pushes the answer and chat onto
 * every row of that chat and finally trims old rows. Each helper catches its own exception, so a
 * failing step does not stop the next one.
 */
package data.formanswer;

import navigation.AppContainer;
import app.dao.BaseDao;
import app.util.Checks;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerVersion;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FormAnswerVersionRepository extends BaseDao<ModelFormAnswerVersion, Long> {

    private final Dao<ModelFormAnswerVersion, Long> dao;

    public FormAnswerVersionRepository(Dao<ModelFormAnswerVersion, Long> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    // Keeps only the newest 100 versions by updatedOn.
    private void trimOldVersions() {
        try{
            // Counting, picking the cutoff and deleting share one transaction, so all three see
            // the same table state.
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<TransactionManager>() {
                @Override
                public TransactionManager call() throws Exception {
                    long diffCount = dao.countOf();
                    if(diffCount >= 100) {
                        List<ModelFormAnswerVersion> entities =
                                dao.queryBuilder()
                                        .orderBy("updatedOn", false)
                                        .limit(100L)
                                        .query();
                        if(Checks.isEmptyList(entities)) {
                            return null;
                        }
                        ModelFormAnswerVersion version = entities.get(entities.size() - 1);
                        DeleteBuilder<ModelFormAnswerVersion, Long> deleteBuilder = dao.deleteBuilder();
                        // Strict lt keeps rows tied with the 100th newest updatedOn. With 104
                        // distinct timestamps, the 4 oldest rows are deleted.
                        deleteBuilder.where().lt("updatedOn", version.getUpdatedOn());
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

    private void updateAnswerForChat(ModelFormAnswer answer, UUID chatId) {
        try {
            UpdateBuilder<ModelFormAnswerVersion, Long> updateBuilder = dao.updateBuilder();
            // Matches every version row of the chat regardless of action, so all of them receive
            // this answer.
            updateBuilder.where().eq("chatId", chatId);
            updateBuilder.updateColumnValue("modelFormAnswer", answer);
            updateBuilder.update();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateChat(ModelChat chat) {
        try {
            UpdateBuilder<ModelFormAnswerVersion, Long> updateBuilder = dao.updateBuilder();
            // Like updateAnswerForChat, this writes the chat object onto every row that shares its
            // chat id.
            updateBuilder.where().eq("chatId", chat.getChatId());
            updateBuilder.updateColumnValue("modelChat", chat);
            updateBuilder.update();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues an UPDATE only, so it changes rows already stored for the chat. Only the rows with
     * the same action receive these column values.
     */
    private void updateVersion(ModelFormAnswerVersion version) {
        try {
            UpdateBuilder<ModelFormAnswerVersion, Long> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("chatId", version.getChatId()).and().eq("action", version.getAction());
            // The answer and chat objects are not among these columns. saveVersion writes them
            // afterwards through updateAnswerForChat and updateChat.
            updateBuilder.updateColumnValue("chatId", version.getChatId());
            updateBuilder.updateColumnValue("formId", version.getFormId());
            updateBuilder.updateColumnValue("hash", version.getHash());
            updateBuilder.updateColumnValue("action", version.getAction());
            updateBuilder.updateColumnValue("createdOn", version.getCreatedOn());
            updateBuilder.updateColumnValue("updatedOn", version.getUpdatedOn());
            updateBuilder.update();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<ModelFormAnswerVersion> findByHashAndForm(UUID hash, UUID formId) {
        List<ModelFormAnswerVersion> entities = null;
        try{
            entities = dao.queryBuilder().where().eq("hash", hash).and().eq("formId", formId).query();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns an empty list instead of null when the query throws.
        return Checks.isNull(entities) ? new ArrayList<>() : entities;
    }

    public void saveVersion(Action action,
                            ModelChat chat,
                            ModelFormAnswer answer) {
        // A null action falls back to the edit action built from the logged-in user's id and the
        // application context, so the lookup and the stored row always have an action text.
        if(action == null) {
            action = Action.getEditActionButton(
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId(),
                    ApplicationFile.getInstance().getApplicationContext()
            );
        }
        try{
            // The key is chat id plus action text, and whether a row is found decides between
            // create and update. A null chat throws NullPointerException here.
            ModelFormAnswerVersion version = dao.queryBuilder()
                    .where().eq("chatId", chat.getChatId()).and()
                    .eq("action", action.getActionText()).queryForFirst();
            boolean isNew = version == null;
            if(version == null) {
                version = new ModelFormAnswerVersion();
                version.setChatId(chat.getChatId());
                version.setHash(chat.getHashUUID());
                // formId is set only on new rows and only when an answer is given. An existing row
                // keeps its stored form id through updateVersion.
                if(Checks.isNotNull(answer)) {
                    version.setFormId(answer.getFormId());
                }
                version.setAction(action.getActionText());
                // createdOn is set only for new rows, so an updated row keeps its first creation
                // time when updateVersion rewrites that column.
                version.setCreatedOn(new Date());
            }
            version.setModelFormAnswer(answer);
            version.setModelChat(chat);
            version.setUpdatedOn(new Date());
            if(isNew) {
                dao.create(version);
            } else {
                updateVersion(version);
            }
            // These run after the create or update, so every row of the chat, including one just
            // created, carries the latest answer and chat. Trimming comes last, and the fresh
            // updatedOn protects this row from it.
            updateAnswerForChat(answer, chat.getChatId());
            updateChat(chat);
            trimOldVersions();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static FormAnswerVersionRepository create(Dao<ModelFormAnswerVersion, Long> dao, AppContainer container) {
        return new FormAnswerVersionRepository(dao, container);
    }
}
