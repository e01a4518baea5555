/*
 * Opens and versions the app's SQLite database through OrmLite, handing out one lazily built DAO
 * per model table and applying schema changes when the stored version is older than
 * DATABASE_VERSION. On a fresh install onCreate builds every table at its current shape. On
 * upgrade, onUpgrade first replays the raw ALTER statements of UpgradeSchemaUtil for each version
 * crossed, then runs range checks that create, empty or rebuild whole tables and set migration
 * flags in preferences. The remaining methods are data helpers: some query or write through the
 * DAOs cached here, while others reach tables through repositories taken from AppContainer.
 * Callers get the helper through getInstance, which also records the context in a static field.
 */
package com.callevik.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.util.Checks;

import app.util3.CollectionUtils;
import app.util3.NotificationHelper;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.chatListCursorAdapter.ChatDao;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.CustomDashboard;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerDiff;
import com.callevik.android.models.ModelFormAnswerVersion;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.ModelRemember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.ModelUser;
import com.callevik.android.models.ModelUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.ThirdPartyDashboard;
import com.callevik.android.models.TrackerCount;
import com.callevik.android.models.TrackerData;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.feedPost.ModelLike;
import com.callevik.android.ui.main.assignee.AssigneeList;

import navigation.AppContainer;
import flavor.AppFlavor;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * OrmLite's open-helper base calls onCreate once for a database file with no schema, and onUpgrade
 * when the file's stored version is below DATABASE_VERSION. Every DAO field below starts null and
 * is filled by its getter on first use. A getter whose getDao call throws leaves its field null,
 * returns null, and tries again on its next call.
 */
public class SPOrmliteHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to the base helper as the schema version, so raising it makes existing installs run
     * onUpgrade with their stored version. A new schema step needs this bump plus a matching
     * UpgradeSchemaUtil entry or range check in onUpgrade. Fresh installs also need a matching
     * createTable in createAllTables. The highest raw-query key is currently "85".
     */
    public static final int DATABASE_VERSION = 85;

    /**
     * Name of the database file. A different name would make the helper build a new file through
     * onCreate instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "FieldApp_JAVA.db";
    private Dao<NavigationNode, UUID> daoDashBoardNode = null;
    private Dao<CustomDashboard, UUID> daoCustomDashboard = null;
    private Dao<ReportData, String> daoReportData = null;
    private Dao<ThirdPartyDashboard, UUID> daoThirdParyDashBoard = null;
    /**
     * Cache for AssigneeList, one of the types getBaseDaoByModelClass can return by name.
     */
    private Dao<AssigneeList, UUID> assigneeListObjectDao = null;
    private Dao<FormSearchQuery, UUID> daoFormSearchQuery = null;
    private Dao<MasterDataPojo, UUID> daoMasterDataPojo = null;
    private Dao<FormQueryResult, UUID> daoFormQueryResult = null;
    private Dao<ModelTracker, UUID> daoTracker = null;
    private Dao<TrackerCount, UUID> daoTrackerCount = null;
    private Dao<TrackerData, UUID> daoTrackerData = null;
    private Dao<SPNewsFeedModel, UUID> daoFeedsAndPost = null;
    private Dao<ModelAlert, UUID> daoAlert = null;
    private Dao<ModelLike, UUID> daoLike = null;
    private Dao<ModelTask, UUID> daoTask = null;
    private Dao<ModelUserProfileSchema, UUID> daoUserProfileSchema = null;
    /**
     * Shared by every instance. Each getInstance call overwrites it, and the no-argument form
     * stores the application context, so the field holds whichever context asked last.
     */
    static Context context;
    private Dao<ModelRemember, String> daoRemember = null;
    /**
     * Chat uses the ChatDao class built directly on the connection source, not a generic Dao from
     * getDao.
     */
    private ChatDao daoChat = null;
    private Dao<ModelComment, UUID> daoComment = null;
    private Dao<ModelUserProfile, UUID> daoUserProfile = null;
    private Dao<ModelContact, String> daoContact = null;
    private Dao<ModelNotification, UUID> modelNotificationDao = null;
    private Dao<ModelMedia, String> daoModelMedia = null;
    private Dao<ModelMediaDirectory, UUID> daoModelMediaDir = null;
    private Dao<ModelFormAnswerVersion, Long> modelFormAnswerVersionIntegerDao = null;
    private Dao<ModelFormAnswerDiff, Long> modelFormAnswerDiffIntegerDao = null;
    private Dao<ModelForm, UUID> daoForm = null;
    private Dao<ModelCompanyUserProfile, UUID> daoCompanyUserProfile = null;
    private Dao<ModelFormAnswer, UUID> modelFormAnswerDao = null;
    private Dao<ModelGroup, UUID> daoGroup = null;
    private Dao<ModelGroupMember, String> daoGroupMember = null;

    /**
     * Lazy getter pattern shared by the DAO getters below. A null field triggers getDao for the
     * model class, an SQLException is printed and swallowed, and the cached or still-null field is
     * returned. OrmLite's getDao already caches DAOs per class, so the field mainly saves that
     * lookup.
     */
    public Dao<ModelAlert, UUID> getAlertDao() {
        if (null == daoAlert) {
            try {
                daoAlert = getDao(ModelAlert.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoAlert;

    }

    /**
     * Collects media locations for a group's image and video chats, oldest first. It reads chats
     * through the chat DAO held by AppContainer rather than this helper's cache, so it needs no
     * instance and is static.
     */
    public static ArrayList<String> getAllMediaUrlsOfAGroup(UUID groupId) {
        // Building the where clause throws nothing checked, so it sits outside the try. Ordering
        // by localTimestamp ascending puts the oldest media first in the returned list.
        Where<ModelChat, UUID> modelChatWhere = AppContainer.appComponentHolder.getComponent().getChatDao().getDao()
                .queryBuilder()
                .orderBy("localTimestamp", true)
                .where();
        ArrayList<String> mediaUrlList = new ArrayList<>();
        try {
            // Only chats whose type is IMAGE or VIDEO are matched, through an SQL IN list on the
            // type column combined with the groupId match.
            ArrayList<String> types = new ArrayList<>();
            types.add("IMAGE");
            types.add("VIDEO");
            List<ModelChat> chatModelList = modelChatWhere
                    .eq("groupId", groupId).and().in("type", types).query();

            for (ModelChat chatModel :
                    chatModelList) {
                // Only the first media entry of each chat is read, so each matching chat must
                // carry at least one. A local path is preferred; without one, an IMAGE falls back
                // to its remote URL while a VIDEO adds nothing. Example: an image with a local
                // path, an image without one, and a video without one give a two-item list of that
                // path and the image URL.
                String uri = chatModel.getMedia().get(0).getLocalUri();
                if (uri == null) {
                    if (chatModel.getType().equals("IMAGE")){
                        mediaUrlList.add(chatModel.getMedia().get(0).getUrl());
                    }
                } else
                    mediaUrlList.add(uri);

            }
        } catch (SQLException e) {
            // The only checked failure is the query itself, which happens before the loop, so a
            // failure returns an empty list rather than null.
            e.printStackTrace();
        }
        return mediaUrlList;
    }

    /**
     * Maps a model's simple class name to its cached DAO on the helper from the no-argument
     * getInstance. Matching uses exact, case-sensitive equals, so "ModelGroup" returns
     * getGroupDao(), while "modelgroup" or an unlisted type returns null. A null name throws
     * NullPointerException at the first comparison. The raw Dao type leaves callers to cast to the
     * right entity and key types, for example String keys for ModelContact, ModelMedia and
     * ModelGroupMember.
     */
    public static Dao getBaseDaoByModelClass(final String modelClassName) {
        SPOrmliteHelper sqliteHelper = SPOrmliteHelper.getInstance();
        if (modelClassName.equals(ModelChat.class.getSimpleName())) {
            return sqliteHelper.getChatDao();
        } else if (modelClassName.equals(ModelFormAnswer.class.getSimpleName())) {
            return sqliteHelper.getModelFormAnswerDao();
        } else if (modelClassName.equals(ModelTracker.class.getSimpleName())) {
            return sqliteHelper.getTrackerDao();
        } else if (modelClassName.equals(ModelComment.class.getSimpleName())) {
            return sqliteHelper.getDaoComment();
        } else if (modelClassName.equals(ModelGroup.class.getSimpleName())) {
            return sqliteHelper.getGroupDao();
        } else if (modelClassName.equals(ModelForm.class.getSimpleName()))
            return sqliteHelper.getFormDao();
        else if (modelClassName.equals(FormSearchQuery.class.getSimpleName()))
            return sqliteHelper.getFormSearchQueryDao();
        else if (modelClassName.equals(ModelGroupMember.class.getSimpleName())) {
            return sqliteHelper.getGroupMemberDao();
        } else if (modelClassName.equals(ModelCompanyUserProfile.class.getSimpleName())) {
            return sqliteHelper.getCompanyUserProfilesDao();
        } else if (modelClassName.equals(ModelUserProfile.class.getSimpleName())) {
            return sqliteHelper.getUserProfileDao();
        } else if (modelClassName.equals(ModelContact.class.getSimpleName())) {
            return sqliteHelper.getDaoContact();
        } else if (modelClassName.equals(ModelMedia.class.getSimpleName())) {
            return sqliteHelper.getMediaDao();
        } else if (modelClassName.equals(ModelNotification.class.getSimpleName())) {
            return sqliteHelper.getModelNotificationDao();
        } else if (modelClassName.equals(AssigneeList.class.getSimpleName())) {
            return sqliteHelper.getAssigneeListObjectDao();
        }
        return null;
    }

    /**
     * Stores one remembered value per schema field, keyed by the field's SHA1 key. The existence
     * check looks only at that key, so a second call for the same field with a different value
     * keeps the first value and only logs. If the check itself fails, it reports no match and an
     * insert is attempted.
     */
    public void addRemember(ModelSchemaProperty schemaObject, String possibleValue) {
        Dao<ModelRemember, String> rememberDao = getRememberDao();
        ModelRemember model = new ModelRemember(possibleValue, schemaObject.getFieldSHA1Key());
        if (!getRememberTagBasedOnId(model)) {
            try {
                rememberDao.create(model);
                Log.d("rememberTag", "remember tag inserted");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else Log.d("rememberTag", "remember tag exist");

    }


    /**
     * Called from onCreate, so it must name every table a fresh install needs; dropAllTables lists
     * the same models. Each call is independent: a table that fails is printed, and the rest are
     * still created.
     */
    public void createAllTables() {
        createTable(ModelContact.class);
        createTable(ModelCompanyUserProfile.class);
        createTable(ModelGroupMember.class);
        createTable(ModelGroup.class);
        createTable(ModelChat.class);
        createTable(ModelNotification.class);
        createTable(ModelComment.class);
        createTable(FormSearchQuery.class);
        createTable(ModelForm.class);
        createTable(ModelRemember.class);
        createTable(ModelFormAnswer.class);
        createTable(ModelTracker.class);
        createTable(TrackerData.class);
        createTable(TrackerCount.class);
        createTable(ModelMediaDirectory.class);
        createTable(ModelMedia.class);
        createTable(MasterDataPojo.class);
        createTable(FormQueryResult.class);
        createTable(NavigationNode.class);
        createTable(CustomDashboard.class);
        createTable(ReportData.class);
        createTable(AssigneeList.class);
        createTable(ModelAlert.class);
        createTable(SPNewsFeedModel.class);
        createTable(ModelLike.class);
        createTable(ModelTask.class);
        createTable(ModelUserProfileSchema.class);
        createTable(ModelFormAnswerVersion.class);
        createTable(ModelFormAnswerDiff.class);
        createTable(ModelQuickFilter.class);
    }

    /**
     * TableUtils.createTable issues a plain CREATE TABLE, so a table that already exists raises
     * SQLException. That error, like any other schema error, is printed and ignored, and the
     * caller gets no signal.
     */
    void createTable(final Class clazz) {
        try {
            TableUtils.createTable(connectionSource, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a group row and its member rows, both matched on the group's groupId. The two
     * deletes sit in separate try blocks with no transaction around them, so members are still
     * deleted when the group delete fails.
     */
    public void deleteGroup(ModelGroup model) {
        try {
            Dao<ModelGroup, UUID> dao = AppContainer.appComponentHolder.getComponent().getGroupRepository().getDao();
            DeleteBuilder<ModelGroup, UUID> db = dao.deleteBuilder();
            db.where().eq("groupId", model.getGroupId());
            dao.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            DeleteBuilder<ModelGroupMember, String> db = AppContainer.appComponentHolder.getComponent().getGroupMemberDao().getDao().deleteBuilder();
            db.where().eq("groupId", model.getGroupId());
            getGroupMemberDao().delete(db.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every remembered row for the field's SHA1 key. It returns true whenever the
     * statement runs, including when no row matched; only an SQLException gives false.
     */
    public boolean deleteRememberTag(ModelSchemaProperty schemaProperty) {

        try {
            Dao<ModelRemember, String> rememberDao = getRememberDao();
            DeleteBuilder<ModelRemember, String> deleteStatement = rememberDao.deleteBuilder();
            Where<ModelRemember, String> where = deleteStatement.where();
            where.eq("fieldSHA1Key", schemaProperty.getFieldSHA1Key());
            PreparedDelete<ModelRemember> preparedDelete = deleteStatement.prepare();
            rememberDao.delete(preparedDelete);
            return true;
        } catch (SQLException e) {
            Log.i("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches one form through ApiClient.enqueueWithExecutor and stores it in the response
     * callback. The payload is converted to ModelForm and inserted when formExists reports it new,
     * or updated otherwise. A new form raises a local notification only when isNotificationEnabled
     * is true. The caller's callback runs after either write succeeds, so an SQLException means
     * the caller is never called back.
     */
    public void downloadAndSaveForm(UUID groupId,
                                    UUID formId,
                                    boolean isNotificationEnabled,
                                    ResultCallback callMethodWhereFormEventOccurs) {
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        ApplicationFile.getInstance().getPreferences();

        ApiClient.enqueueWithExecutor(formApi.getForm(groupId, formId), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                // convertValue maps the server response into a ModelForm with the application's
                // object mapper, so the form id written below comes from that payload.
                ModelForm newFormObject = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelForm.class);
                AppContainer.AppComponentHolder appComponent = AppContainer.appComponentHolder;

                /*Code for inserting a new form in database*/
                Dao<ModelForm, UUID> formDao = appComponent.getComponent().getFormDao().getDao();

                try {
                    // formExists picks between create and update. Create on an existing key would
                    // raise SQLException, and update on a missing row would change nothing.
                    if (!appComponent.getComponent().getFormDao().formExists(newFormObject)){
                        formDao.create(newFormObject);
                        Log.d("formInfo", "form inserted");
                        if (isNotificationEnabled) {
                            ModelGroup modelGroup = appComponent.getComponent().getGroupRepository().getGroup(newFormObject.getGroupId());
                            String groupName = modelGroup != null ? modelGroup.getLocalisedName() : null;
                            List<String> arrayList = new ArrayList<>();
                            arrayList.add("New form added " + newFormObject.getLocalisedName() + " in " + groupName);
                            NotificationHelper.showNewFormNotification(null, newFormObject, false);
                        }
                    }else {
                        formDao.update(newFormObject);
                    }
                    // Reached only after the create or update succeeded. The original SPResult is
                    // passed on unchanged.
                    callMethodWhereFormEventOccurs.execute(result);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call goes through dropTable, which only clears rows. Every table therefore keeps its
     * columns, and the database stays usable without createAllTables.
     */
    public void dropAllTables() {
        dropTable(ModelContact.class);
        dropTable(ModelCompanyUserProfile.class);
        dropTable(ModelGroupMember.class);
        dropTable(ModelGroup.class);
        dropTable(ModelChat.class);
        dropTable(ModelNotification.class);
        dropTable(ModelComment.class);
        dropTable(FormSearchQuery.class);
        dropTable(ModelForm.class);
        dropTable(ModelRemember.class);
        dropTable(ModelFormAnswer.class);
        dropTable(ModelTracker.class);
        dropTable(TrackerData.class);
        dropTable(TrackerCount.class);
        dropTable(ModelMediaDirectory.class);
        dropTable(ModelMedia.class);
        dropTable(MasterDataPojo.class);
        dropTable(FormQueryResult.class);
        dropTable(NavigationNode.class);
        dropTable(CustomDashboard.class);
        dropTable(ReportData.class);
        dropTable(AssigneeList.class);
        dropTable(SPNewsFeedModel.class);
        dropTable(ModelLike.class);
        dropTable(ModelAlert.class);
        dropTable(ModelTask.class);
        dropTable(ModelUserProfileSchema.class);
        dropTable(ModelFormAnswerVersion.class);
        dropTable(ModelFormAnswerDiff.class);
        dropTable(ModelQuickFilter.class);
    }

    /**
     * Deletes all rows with TableUtils.clearTable. The table and its columns remain in place.
     */
    void dropTable(final Class clazz) {
        try {
            TableUtils.clearTable(getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao<AssigneeList, UUID> getAssigneeListObjectDao() {
        if (null == assigneeListObjectDao) {
            try {
                assigneeListObjectDao = getDao(AssigneeList.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return assigneeListObjectDao;

    }

    /**
     * Unlike the other getters, this one builds a ChatDao directly on the connection source. If
     * the constructor throws SQLException, the error is printed and null is returned.
     */
    public ChatDao getChatDao() {
        if (null == daoChat) {
            try {
                daoChat = new ChatDao(getConnectionSource());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoChat;

    }

    /**
     * DAO for company user profiles. storeUserInfoInDataBase writes the same model through the
     * company-profile repository from AppContainer instead.
     */
    public Dao<ModelCompanyUserProfile, UUID> getCompanyUserProfilesDao() {
        if (null == daoCompanyUserProfile) {
            try {
                daoCompanyUserProfile = getDao(ModelCompanyUserProfile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoCompanyUserProfile;
    }

    public Dao<CustomDashboard, UUID> getCustomDashboardNodeDao() {
        if (null == daoCustomDashboard) {
            try {
                daoCustomDashboard = getDao(CustomDashboard.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoCustomDashboard;
    }

    public Dao<ModelComment, UUID> getDaoComment() {
        if (null == daoComment) {
            try {
                daoComment = getDao(ModelComment.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoComment;

    }

    /**
     * ModelContact is keyed by String here, while getFriends reads contacts through a DAO typed
     * with UUID keys.
     */
    public Dao<ModelContact, String> getDaoContact() {
        if (null == daoContact) {
            try {
                daoContact = getDao(ModelContact.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoContact;


    }

    public Dao<MasterDataPojo, UUID> getDaoMasterDataPojo() {
        if (null == daoMasterDataPojo) {
            try {
                daoMasterDataPojo = getDao(MasterDataPojo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoMasterDataPojo;
    }

    public Dao<NavigationNode, UUID> getDashBoardNodeDao() {
        if (null == daoDashBoardNode) {
            try {
                daoDashBoardNode = getDao(NavigationNode.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoDashBoardNode;
    }

    public Dao<SPNewsFeedModel, UUID> getFeedsAndPostDao() {
        if (null == daoFeedsAndPost) {
            try {
                daoFeedsAndPost = getDao(SPNewsFeedModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoFeedsAndPost;

    }

    /**
     * Returns the first row of the form-answer table. No ordering or filter is applied, so the
     * database decides which row that is. An empty table or a failed query gives null.
     */
    public ModelFormAnswer getFormAnswer() {
        try {
            Dao<ModelFormAnswer, UUID> dao = AppContainer.appComponentHolder.getComponent().getFormAnswerRepository().getDao();
            ModelFormAnswer modelFormAnswer = dao.queryBuilder().queryForFirst();
            return modelFormAnswer;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public Dao<ModelForm, UUID> getFormDao() {
        if (null == daoForm) {
            try {
                daoForm = getDao(ModelForm.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoForm;

    }

    public Dao<FormQueryResult, UUID> getFormQueryResultDao() {
        if (null == daoFormQueryResult) {
            try {
                daoFormQueryResult = getDao(FormQueryResult.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoFormQueryResult;
    }

    public Dao<FormSearchQuery, UUID> getFormSearchQueryDao() {
        if (null == daoFormSearchQuery) {
            try {
                daoFormSearchQuery = getDao(FormSearchQuery.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoFormSearchQuery;
    }

    /**
     * Lists contacts of type FRIEND, most recent conversation first, then by name ignoring case.
     * Two friends with equal latestMessageTimeStamp named "bob" and "Alice" come back Alice first
     * because of COLLATE NOCASE. The logged-in user's id is excluded with a one-value NOT IN. A
     * failed query returns null, while having no friends returns an empty list.
     */
    public List<ModelContact> getFriends() {

        try {
            Dao<ModelContact, UUID> dao = AppContainer.appComponentHolder.getComponent().getContactDao().getDao();

            // The ORDER BY is raw SQL, so latestMessageTimeStamp and ModelContact.NAME must match
            // the real column names exactly. A typo would only surface as an SQLException at query
            // time, which makes the method return null.
            return dao.queryBuilder().orderByRaw("latestMessageTimeStamp desc,  " + ModelContact.NAME + " COLLATE NOCASE")
                    .where().eq("type", "FRIEND").and()
                    .notIn("id", ApplicationFile.getInstance().getPreferences().getLoggedInUserId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<ModelGroup, UUID> getGroupDao() {
        if (null == daoGroup) {
            try {
                daoGroup = getDao(ModelGroup.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGroup;

    }

    /**
     * ModelGroupMember is keyed by String. deleteGroup removes members by their groupId column,
     * not by this key.
     */
    public Dao<ModelGroupMember, String> getGroupMemberDao() {
        if (null == daoGroupMember) {
            try {
                daoGroupMember = getDao(ModelGroupMember.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGroupMember;
    }

    public Dao<ModelLike, UUID> getLikeDao() {
        if (null == daoLike) {
            try {
                daoLike = getDao(ModelLike.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoLike;

    }

    /**
     * Media rows use a String id. updateMedia writes them through the media repository rather than
     * this DAO.
     */
    public Dao<ModelMedia, String> getMediaDao() {
        if (null == daoModelMedia) {
            try {
                daoModelMedia = getDao(ModelMedia.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoModelMedia;

    }

    public Dao<ModelMediaDirectory, UUID> getMediaDirectoriesDao() {
        if (null == daoModelMediaDir) {
            try {
                daoModelMediaDir = getDao(ModelMediaDirectory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoModelMediaDir;

    }

    public Dao<ModelFormAnswer, UUID> getModelFormAnswerDao() {
        if (null == modelFormAnswerDao) {
            try {
                modelFormAnswerDao = getDao(ModelFormAnswer.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return modelFormAnswerDao;
    }

    public Dao<ModelNotification, UUID> getModelNotificationDao() {
        if (null == modelNotificationDao) {
            try {
                modelNotificationDao = getDao(ModelNotification.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return modelNotificationDao;
    }

    /**
     * Returns the first remembered row for the field's SHA1 key; addRemember only inserts when
     * that key is absent. Gives null when no row exists or the query fails.
     */
    public ModelRemember getRemember(ModelSchemaProperty schemaObject) {
        ModelRemember remember = null;
        try {
            Dao<ModelRemember, String> rememberDao = getRememberDao();
            remember = rememberDao.queryBuilder().where().eq("fieldSHA1Key", schemaObject.getFieldSHA1Key()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return remember;
    }

    public Dao<ModelRemember, String> getRememberDao() {
        if (null == daoRemember) {
            try {
                daoRemember = getDao(ModelRemember.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoRemember;

    }


    /**
     * The match is on fieldSHA1Key, not on an id, and the value held in the model is ignored. A
     * failed query reads as "not present", which leads addRemember to try an insert.
     */
    public boolean getRememberTagBasedOnId(ModelRemember model) {
        ModelRemember remember = null;
        try {
            Dao<ModelRemember, String> rememberDao = getRememberDao();
            remember = rememberDao.queryBuilder().where().eq("fieldSHA1Key", model.getFieldSHA1Key()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return remember != null;
    }

    public Dao<ReportData, String> getReportDataDao() {
        if (null == daoReportData) {
            try {
                daoReportData = getDao(ReportData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoReportData;
    }

    public Dao<ModelTask, UUID> getTaskDao() {
        if (null == daoTask) {
            try {
                daoTask = getDao(ModelTask.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTask;

    }

    public Dao<ThirdPartyDashboard, UUID> getThirdPartyDashBoardDao() {
        if (null == daoThirdParyDashBoard) {
            try {
                daoThirdParyDashBoard = getDao(ThirdPartyDashboard.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoThirdParyDashBoard;
    }

    public Dao<TrackerCount, UUID> getTrackerCountDao() {
        if (null == daoTrackerCount) {
            try {
                daoTrackerCount = getDao(TrackerCount.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTrackerCount;
    }

    public Dao<ModelTracker, UUID> getTrackerDao() {
        if (null == daoTracker) {
            try {
                daoTracker = getDao(ModelTracker.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTracker;
    }

    public Dao<TrackerData, UUID> getTrackerDataDao() {
        if (null == daoTrackerData) {
            try {
                daoTrackerData = getDao(TrackerData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoTrackerData;
    }

    public Dao<ModelUserProfile, UUID> getUserProfileDao() {
        if (null == daoUserProfile) {
            try {
                daoUserProfile = getDao(ModelUserProfile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoUserProfile;

    }

    /**
     * Marks one notification processed, trims the stored notifications by at most one row, and
     * records the id as the last notification in preferences.
     */
    public void markNotificationAsProcessed(String notificationIdString) {
        // UUID.fromString throws IllegalArgumentException for a malformed id, before any database
        // work and before the preference update at the end.
        UUID notificationId = UUID.fromString(notificationIdString);
        try {
            AppContainer.AppComponentHolder appComponent = AppContainer.appComponentHolder;
            // The full list is read before the update, so the size check below sees the count as
            // it stood before this call.
            List<ModelNotification> list = appComponent.getComponent().getNotificationRepository().getDao().queryForAll();
            ModelNotification m = appComponent.getComponent().getNotificationRepository().findNotification(notificationId);
            m.setProcessed(true);
            getModelNotificationDao().update(m);
            Log.d("logCatNotification", "notification marked as processed of type " + m.getType());
            // Cap on stored notifications: with more than 100 rows, the first row of the
            // queryForAll result is deleted. Only one row goes per call, so 101 rows drop to 100,
            // but 150 rows drop only to 149. queryForAll has no ORDER BY, so the database decides
            // which row comes first.
            int MAX_NUMBER_NOTIFICATION_SAVED = 100;
            if (list.size() > MAX_NUMBER_NOTIFICATION_SAVED) {
                ModelNotification m1 = list.get(0);
                Log.d("logCatNotification", "notification deleted of type " + m1.getType());
                getModelNotificationDao().delete(m1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so the last-notification preference is set even when the
        // database steps above fail.
        ApplicationFile.getInstance().getPreferences().setLastNotificationIdPref(notificationId);
    }

    /**
     * Brings an older database up to DATABASE_VERSION. Raw column changes come first, then
     * threshold blocks that create, empty or rebuild tables and record migration flags.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Runs the raw statements for every version after oldVersion up to newVersion, so the
            // blocks below find those columns already added. UpgradeSchemaUtil increments only its
            // own copy of oldVersion, so this method still sees the starting version. Each block
            // below fires once, for the upgrade that crosses its threshold; for example, an
            // upgrade from 80 to 85 runs only the 82 and 83 blocks.
            UpgradeSchemaUtil.upgradeTableSchema(this, oldVersion, newVersion);
            // Runs only for an upgrade that ends exactly at version 6, after the raw version-6
            // columns have been added to media_directory.
            if (newVersion == 6) {
                updateMediaDirectorySchema();
            }
            // Empties the media table and then calls createTable on it.
            if (oldVersion < 15 && newVersion >= 16) {
                dropTable(ModelMedia.class);
                createTable(ModelMedia.class);
            }
            if (oldVersion < 17 && newVersion >= 18) {
                createTable(ModelUserProfile.class);
            }
            if (oldVersion < 25 && newVersion >= 25) {
                createTable(ReportData.class);
                createTable(CustomDashboard.class);
                createTable(NavigationNode.class);
            }

            // Creates the MasterDataPojo table. For two forms identified by fixed ids, it replaces
            // each stored schema with the map that readValue parses from the constant given and
            // saves the form. Forms not on the device are skipped. An IOException from parsing is
            // caught here, so this step cannot abort the rest of onUpgrade.
            if (oldVersion < 22 && newVersion >= 22) {
                createTable(MasterDataPojo.class);
                UUID formId = UUID.fromString("db5f96d5-d275-4c9e-8fb9-76124e0cc096");
                UUID formId2 = UUID.fromString("d6f49e88-fa01-423c-bdb7-7f6c3912cb60");

                AppContainer.AppComponentHolder appComponent = AppContainer.appComponentHolder;
                ModelForm form = appComponent.getComponent().getFormDao().findByFormId(formId);
                ModelForm form2 = appComponent.getComponent().getFormDao().findByFormId(formId2);
                try {
                    if (form != null) {
                        form.setSchema(ApplicationFile.getInstance().getObjectMapper().readValue("", HashMap.class));
                        form.save();
                    }
                    if (form2 != null) {
                        form2.setSchema(ApplicationFile.getInstance().getObjectMapper().readValue("", HashMap.class));
                        form2.save();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion < 29 && newVersion >= 29) {
                createTable(AssigneeList.class);
            }
            // Versions 36, 49, 51, 55 and 75 record the old version and a migrated flag in
            // preferences instead of changing tables. Crossing several of them writes the same
            // starting version each time.
            if (oldVersion < 36 && newVersion >= 36) {
                ApplicationFile.getInstance().getPreferences().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getPreferences().setMigrated(true);
            }

            // Adds the alert table. In the main flavor, it also empties the group-member and form
            // tables and calls createTable on both.
            if (oldVersion < 39 && newVersion >= 39) {
                createTable(ModelAlert.class);
                if (AppFlavor.isMainFlavor()) {
                    dropTable(ModelGroupMember.class);
                    dropTable(ModelForm.class);
                    createTable(ModelGroupMember.class);
                    createTable(ModelForm.class);
                }
            }

            // Adds the feed and like tables; the version-47 step below empties the feed table
            // again for upgrades that cross it.
            if (oldVersion < 44 && newVersion >= 44) {
                createTable(SPNewsFeedModel.class);
                createTable(ModelLike.class);
            }
            if (oldVersion < 47 && newVersion >= 47) {
                dropTable(SPNewsFeedModel.class);
                createTable(SPNewsFeedModel.class);
            }

            if (oldVersion < 49 && newVersion >= 49) {
                ApplicationFile.getInstance().getPreferences().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getPreferences().setMigrated(true);
            }
            if (oldVersion < 51 && newVersion >= 51) {
                ApplicationFile.getInstance().getPreferences().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getPreferences().setMigrated(true);
            }
            if (oldVersion < 55 && newVersion >= 55) {
                ApplicationFile.getInstance().getPreferences().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getPreferences().setMigrated(true);
            }

            if (oldVersion < 58 && newVersion >= 58) {
                createTable(ModelTask.class);
            }

            if (oldVersion < 69 && newVersion >= 69) {
                createTable(ModelUserProfileSchema.class);
            }

            if (oldVersion < 75 && newVersion >= 75) {
                ApplicationFile.getInstance().getPreferences().setDbOldVersion(oldVersion);
                ApplicationFile.getInstance().getPreferences().setMigrated(true);
            }

            if (oldVersion < 76 && newVersion >= 76) {
                createTable(ModelFormAnswerVersion.class);
                createTable(ModelFormAnswerDiff.class);
            }
            if (oldVersion < 79 && newVersion >= 79) {
                createTable(ModelQuickFilter.class);
            }
            // Runs after the raw version-82 statement that adds hashId, and then deletes every
            // master-data row.
            if (oldVersion < 82 && newVersion >= 82) {
                dropTable(MasterDataPojo.class);
            }
            // Rebuilds every stored group through upgradeModelGroupObject, with task details
            // cleared.
            if (oldVersion < 83 && newVersion >= 83) {
                upgradeModelGroupObject();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown unchecked. SQLiteOpenHelper runs onUpgrade inside a
            // transaction, so this rolls back the upgrade and leaves the stored version unchanged
            // for the next open.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads every group first, then empties the table, calls createTable, and writes each group
     * back with its task details set to null. Because the read comes first, a failed read leaves
     * the table untouched. A row that fails to write back is printed and the loop moves on without
     * it.
     */
    private void upgradeModelGroupObject() {
        try {
            if (daoGroup == null)
                daoGroup = getGroupDao();

            List<ModelGroup> list = daoGroup.queryForAll();
            dropTable(ModelGroup.class);
            createTable(ModelGroup.class);
            for (ModelGroup modelGroup :
                    list) {
                try {
                    modelGroup.setTaskDetailsAsNUll();
                    daoGroup.createOrUpdate(modelGroup);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A profile counts as the logged-in company's only when preferences, its company config, the
     * config's company id and the profile's company id are all non-null and Checks.uuidsEqual
     * reports them equal. Any missing piece gives false.
     */
    private boolean isLoggedInCompanyProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if (preferences == null
                || preferences.getModelCompanyConfig() == null
                || preferences.getModelCompanyConfig().getCompanyId() == null
                || modelCompanyUserProfile.getCompanyId() == null)
            return false;
        else
            return Checks.uuidsEqual(modelCompanyUserProfile.getCompanyId(), preferences.getModelCompanyConfig().getCompanyId());
    }

    private boolean updateBaseUrl(ModelCompanyUserProfile modelCompanyUserProfile) {
        try {
            Preferences preferences = ApplicationFile.getInstance().getPreferences();
            ModelCompanyConfig modelCompanyConfig = preferences.getModelCompanyConfig();

            //Prepare new base url
            String oldBaseUrl = modelCompanyConfig.getBaseUrl();
            String[] parts = oldBaseUrl.split("//");
            String newBaseUrl = parts[0] + "//" + modelCompanyUserProfile.getSubdomain() + "." + parts[1];

            //Update config in preferences
            modelCompanyConfig.setCompanyId(modelCompanyUserProfile.getCompanyId());
            modelCompanyConfig.setBaseUrl(newBaseUrl);
            modelCompanyConfig.setCompanyName(modelCompanyUserProfile.getCompanyName());
            preferences.setModelCompanyConfig(modelCompanyConfig);
            preferences.setLastCompanyBaseUrl(oldBaseUrl);

            ApiClient.getInstance().rebuildRetrofit();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Empties the media-directory table and calls createTable, then writes back a fresh copy of
     * each row. Each copy holds only the directory id, localised name, URL and group id, so other
     * fields take whatever the constructor sets. Rows are read before the table is emptied, so a
     * failed read leaves the table untouched.
     */
    private void updateMediaDirectorySchema() {
        try {
            if (daoModelMediaDir == null)
                daoModelMediaDir = getMediaDirectoriesDao();
            List<ModelMediaDirectory> list = daoModelMediaDir.queryForAll();
            dropTable(ModelMediaDirectory.class);
            createTable(ModelMediaDirectory.class);
            for (ModelMediaDirectory modelMediaDirectory :
                    list) {
                try {
                    ModelMediaDirectory modelMediaDirectoryNew = new ModelMediaDirectory(modelMediaDirectory.getDirectoryId(), modelMediaDirectory.getLocalisedName(), modelMediaDirectory.getUrl());
                    modelMediaDirectoryNew.setGroupId(modelMediaDirectory.getGroupId());
                    daoModelMediaDir.createOrUpdate(modelMediaDirectoryNew);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a user's server state: contact types first, then, for each company profile, the base
     * URL, permissions, navigation nodes and the profile row itself. A null user returns at once,
     * and null or empty lists are skipped.
     */
    public void storeUserInfoInDataBase(ModelUser modelUser, Context context) {
        if (modelUser == null)
            return;

        // Contact types are applied in a fixed order: blocked, received invites, sent invites,
        // then friends.
        if (Checks.isNotNull(modelUser.getBlocked())) {
            if (modelUser.getBlocked().size() > 0)
                AppContainer.appComponentHolder.getComponent().getContactDao().updateContactsType(modelUser.getBlocked(), "BLOCKED");
        }
        if (Checks.isNotNull(modelUser.getReceivedInvites())) {
            if (modelUser.getReceivedInvites().size() > 0)
                AppContainer.appComponentHolder.getComponent().getContactDao().updateContactsType(modelUser.getReceivedInvites(), "INVITE_EXISTS");
        }
        if (Checks.isNotNull(modelUser.getSentInvites())) {
            if (modelUser.getSentInvites().size() > 0)
                AppContainer.appComponentHolder.getComponent().getContactDao().updateContactsType(modelUser.getSentInvites(), "SENT_INVITE");
        }
        if (Checks.isNotNull(modelUser.getFriends())) {
            if (modelUser.getFriends().size() > 0)
                AppContainer.appComponentHolder.getComponent().getContactDao().updateContactsType(modelUser.getFriends(), "FRIEND");
        }

        // Only the first profile with a non-empty subdomain whose updateBaseUrl succeeds changes
        // the base URL, and only in the multi-company flavor. A failed update leaves the flag
        // false, so the next profile is tried. Example: profiles A without a subdomain, B with one
        // that succeeds, and C with one give a URL built from B.
        boolean isBaseURLUpdated = false;
        if (Checks.isNotNull(modelUser.getProfiles())) {
            if (modelUser.getProfiles().size() > 0) {
                for (ModelCompanyUserProfile modelCompanyUserProfile :
                        modelUser.getProfiles()) {
                    if (Checks.isNotNull(modelCompanyUserProfile)) {
                        if (Checks.isFalse(isBaseURLUpdated)) {
                            if (Checks.isNotEmpty(modelCompanyUserProfile.getSubdomain())) {
                                if (AppFlavor.isMultiCompanyFlavor()) {
                                    if (updateBaseUrl(modelCompanyUserProfile))
                                        isBaseURLUpdated = true;
                                }
                            }
                        }

                        // After a successful updateBaseUrl, the config holds that profile's
                        // company id, so the same profile passes this check and supplies the
                        // resource permission map. Otherwise the match uses whatever company id
                        // was already stored.
                        if (isLoggedInCompanyProfile(modelCompanyUserProfile)) {
                            try {
                                ApplicationFile.getInstance().getPreferences().setResourcePermissionMap(modelCompanyUserProfile.getResourcePermission());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Each navigation node is saved on its own. A node is marked favourite
                        // when its id is among the user's favourites, and feed-type nodes are
                        // always marked favourite. A node that fails to save is printed and
                        // skipped.
                        if (CollectionUtils.isNotEmpty(modelCompanyUserProfile.getNavigationNodes())) {
                            for (NavigationNode nodeStructure : modelCompanyUserProfile.getNavigationNodes()) {
                                if (CollectionUtils.isNotEmpty(modelUser.getFavoriteNodes()) && modelUser.getFavoriteNodes().contains(nodeStructure.getNodeId())) {
                                    nodeStructure.setFavoriteNode(true);
                                }
                                if (nodeStructure.isFeedType()) {
                                    Log.d("feeds", nodeStructure.getLocalisedTitle());
                                    nodeStructure.setFavoriteNode(true);
                                }

                                try {
                                    AppContainer.appComponentHolder.getComponent().getNavigationNodeRepository().getDao().createOrUpdate(nodeStructure);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The profile row is saved whether or not the base URL, permission or node
                        // steps above succeeded.
                        try {
                            AppContainer.appComponentHolder.getComponent().getCompanyProfileRepository().getDao().createOrUpdate(modelCompanyUserProfile);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the media row by its id through the media repository. An SQLException is printed,
     * and a row that does not exist is left unchanged.
     */
    public void updateMedia(ModelMedia modelMedia) {
        try {
            AppContainer.appComponentHolder.getComponent().getMediaRepository().getDao().update(modelMedia);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null cursor factory and the current version to the base helper. Callers normally
     * use getInstance so that OpenHelperManager can share one instance.
     */
    public SPOrmliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * OpenHelperManager returns a shared, reference-counted helper. Each call should be balanced
     * by OpenHelperManager.releaseHelper so the database can close.
     */
    public static SPOrmliteHelper getInstance(Context context) {
        SPOrmliteHelper.context = context;
        return OpenHelperManager.getHelper(context, SPOrmliteHelper.class);
    }

    /**
     * Same as above, but uses the application context, which the static field then keeps.
     */
    public static SPOrmliteHelper getInstance() {
        context = ApplicationFile.getInstance().getApplicationContext();
        return OpenHelperManager.getHelper(context, SPOrmliteHelper.class);
    }


    /**
     * Runs only when the database has no schema yet. Tables are created at their current shape, so
     * none of the upgrade steps run on a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createAllTables();
    }

    /**
     * Holds the raw SQL run for each version step. A key is the version number as a decimal
     * string. An upgrade runs, in ascending order, every key that exists from the old version plus
     * one through the new version. Versions with no key, such as 22 or 83, and the empty entry for
     * 32 add no raw statements.
     */
    static class UpgradeSchemaUtil {

        /**
         * Filled once in the static initialiser below and only read afterwards. Adding a version
         * means adding a key here and raising DATABASE_VERSION.
         */
        static HashMap<String, String[]> versionKeyRawQueries = new HashMap<>();

        static {
            // Table names are wrapped in backticks because group is an SQL keyword. A column added
            // with a DEFAULT gives existing rows that value, so every group reads chatsLeft as 1
            // after this step.
            versionKeyRawQueries.put("2", new String[]{"ALTER TABLE `group` ADD COLUMN chatsLeft INTEGER default 1;"});
            versionKeyRawQueries.put("3", new String[]{
                    "ALTER TABLE `group` ADD COLUMN tags BLOB;",
                    "ALTER TABLE `form_query_result` ADD COLUMN datapoints BLOB;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN subdomain STRING",
                    "ALTER TABLE `chat` ADD COLUMN recipients BLOB;",
            });
            versionKeyRawQueries.put("4", new String[]{"ALTER TABLE `form` ADD COLUMN assignable INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("5", new String[]{"ALTER TABLE `form` ADD COLUMN updatable INTEGER DEFAULT 0;",
                    "ALTER TABLE `formAnswers` ADD COLUMN isFormAnswerEdited INTEGER DEFAULT 0;",
                    "ALTER TABLE `form` ADD COLUMN statuses BLOB;",
                    "ALTER TABLE `form` ADD COLUMN priorities BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN status STRING",
                    "ALTER TABLE `formAnswers` ADD COLUMN priority STRING"});
            versionKeyRawQueries.put("6", new String[]{"ALTER TABLE `media_directory` ADD COLUMN uniqueId STRING;",
                    "ALTER TABLE `media_directory` ADD COLUMN isImported INTEGER DEFAULT 0;",
                    "ALTER TABLE `media_directory` ADD COLUMN isImportable INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("11", new String[]{"ALTER TABLE `form_query_result` ADD COLUMN data BLOB;",
                    "ALTER TABLE `form_analytics_search_query` ADD COLUMN chartPivotType INTEGER DEFAULT 0;",
                    "ALTER TABLE `form_analytics_search_query` ADD COLUMN chartAggregationType INTEGER DEFAULT 0;",
                    "ALTER TABLE `form_query_result` ADD COLUMN additionalInfo BLOB;"});
            versionKeyRawQueries.put("12", new String[]{"ALTER TABLE `form` ADD COLUMN isPublic INTEGER DEFAULT 0;",
                    "ALTER TABLE `form` ADD COLUMN companyId BLOB;"});
            versionKeyRawQueries.put("13", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN attachments BLOB;"});
            versionKeyRawQueries.put("14", new String[]{"ALTER TABLE `group` ADD COLUMN companyName STRING;"});
            versionKeyRawQueries.put("15", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN enableManualSwitch INTEGER DEFAULT 0;",
                    "ALTER TABLE `formAnswers` ADD COLUMN hash STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN name STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN senderType STRING;"});
            versionKeyRawQueries.put("16", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN target BLOB"});
            versionKeyRawQueries.put("17", new String[]{"ALTER TABLE `ModelTracker` ADD COLUMN onDemand INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("18", new String[]{
                    "ALTER TABLE `contact_info` ADD COLUMN email STRING;",
                    "ALTER TABLE `contact_info` ADD COLUMN designation STRING;",
                    "ALTER TABLE `contact_info` ADD COLUMN companyId BLOB;"});
            versionKeyRawQueries.put("19", new String[]{"ALTER TABLE `chat` ADD COLUMN actions BLOB;"});
            versionKeyRawQueries.put("20", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN clientTimestamp BIGINT;"});
            // Version 21 drops media_files and recreates it with raw SQL, discarding all media
            // rows instead of altering columns.
            versionKeyRawQueries.put("21", new String[]{
                    "DROP TABLE media_files;",
                    "CREATE TABLE media_files (mediaId STRING PRIMARY KEY, type STRING, directoryId STRING, addedBy STRING, addedOn STRING, mediaInfo STRING, groupId STRING);"
            });
            versionKeyRawQueries.put("23", new String[]{"ALTER TABLE `chat` ADD COLUMN uploadedMediaCount INTEGER;",
                    "ALTER TABLE `chat` ADD COLUMN totalMediaCount INTEGER;"
            });
            versionKeyRawQueries.put("24", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN readOnlyfields BLOB;"});
            versionKeyRawQueries.put("25", new String[]{"ALTER TABLE `form` ADD COLUMN startTimestamp BIGINT;",
                    "ALTER TABLE `form` ADD COLUMN endTimestamp BIGINT;",
                    "ALTER TABLE `form` ADD COLUMN selectedStatuses BLOB;",


                    "ALTER TABLE `form` ADD COLUMN selectedFieldKeysForChatConfiguration BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldNamesForChatConfiguration BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldKeysForDashboard BLOB;",
                    "ALTER TABLE `form` ADD COLUMN selectedFieldNamesForDashBoard BLOB;",
                    "ALTER TABLE `group` ADD COLUMN childIds BLOB;"});
            versionKeyRawQueries.put("26", new String[]{"ALTER TABLE `chat` ADD COLUMN hash STRING;"});
            versionKeyRawQueries.put("27", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN appliedFilterValues BLOB;"});
            versionKeyRawQueries.put("28", new String[]{"ALTER TABLE `ReportData` ADD COLUMN reportOperations BLOB;"});
            versionKeyRawQueries.put("29", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN lastSyncTimeStamp BIGINT;"});
            versionKeyRawQueries.put("30", new String[]{"ALTER TABLE `form` ADD COLUMN workflowId STRING;"});
            versionKeyRawQueries.put("31", new String[]{"ALTER TABLE `chat` ADD COLUMN deltaAnswer BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN action BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN actionValue BLOB;"});
            versionKeyRawQueries.put("32", new String[]{});
            versionKeyRawQueries.put("33", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN newsFeeds BLOB;"});
            versionKeyRawQueries.put("34", new String[]{"ALTER TABLE `ReportData` ADD COLUMN ancestryMap BLOB;"});
            versionKeyRawQueries.put("35", new String[]{"ALTER TABLE `chat` ADD COLUMN versionIdAndTitleModelList BLOB;"});
            versionKeyRawQueries.put("36", new String[]{"ALTER TABLE `chat` ADD COLUMN mode STRING;",
                    "ALTER TABLE `chat` ADD COLUMN unseen INTEGER DEFAULT 0;", "ALTER TABLE `form` ADD COLUMN selectedFieldDescriptionForChatConfiguration BLOB;",
                    "ALTER TABLE `ModelComment` ADD COLUMN unseen INTEGER DEFAULT 0;",
                    "ALTER TABLE `ModelComment` ADD COLUMN parentCommentId BLOB;"});
            versionKeyRawQueries.put("37", new String[]{"ALTER TABLE `form` ADD COLUMN previewFieldList BLOB;"});
            versionKeyRawQueries.put("38", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN updatedOn BIGINT;"});
            versionKeyRawQueries.put("39", new String[]{"ALTER TABLE `form` ADD COLUMN selectedForPreviewField INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("40", new String[]{"ALTER TABLE `form` ADD COLUMN hidden INTEGER DEFAULT 0;"});

            versionKeyRawQueries.put("41", new String[]{"ALTER TABLE `chat` ADD COLUMN poll BLOB;"});

            versionKeyRawQueries.put("42", new String[]{"ALTER TABLE `chat` ADD COLUMN companyId STRING;"});

            versionKeyRawQueries.put("43", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN actionType STRING;",
                    "ALTER TABLE `MasterDataPojo` ADD COLUMN masterType STRING;"});

            versionKeyRawQueries.put("44", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN entityType STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN entityId STRING;",
                    "ALTER TABLE `ModelComment` ADD COLUMN nodeId STRING;",
                    "ALTER TABLE `chat` ADD COLUMN allCommentsSent INTEGER DEFAULT 1;",
                    "ALTER TABLE `NavigationNode` ADD COLUMN ownershipType STRING;",
                    "ALTER TABLE `chat` ADD COLUMN parentChat BLOB;",
                    "ALTER TABLE `ReportData` ADD COLUMN chartConfig BLOB;"});

            versionKeyRawQueries.put("45", new String[]{"ALTER TABLE `feedsAndPost` ADD COLUMN postState STRING;",
                    "ALTER TABLE `feedsAndPost` ADD COLUMN hash STRING;",
                    "ALTER TABLE `feedsAndPost` ADD COLUMN isLikeFetched INTEGER DEFAULT 0;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN role STRING;",
                    "ALTER TABLE `ReportData` ADD COLUMN notUnique INTEGER DEFAULT 0;"});

            versionKeyRawQueries.put("46", new String[]{"ALTER TABLE `chat` ADD COLUMN jobId STRING;",
                    "ALTER TABLE `chat` ADD COLUMN mediaJobId STRING;",
                    "ALTER TABLE `like` ADD COLUMN totalLikesCount STRING;"});

            versionKeyRawQueries.put("47", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN description STRING;"});

            versionKeyRawQueries.put("48", new String[]{"ALTER TABLE `contact_info` ADD COLUMN role STRING;"});

            versionKeyRawQueries.put("49", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN parentId BLOB;"});

            versionKeyRawQueries.put("50", new String[]{"ALTER TABLE `contact_info` ADD COLUMN role STRING;"});

            versionKeyRawQueries.put("51", new String[]{"ALTER TABLE `alertTable` ADD COLUMN isRealTime INTEGER DEFAULT 0;"});

            versionKeyRawQueries.put("52", new String[]{"ALTER TABLE `alertTable` ADD COLUMN config BLOB;"});

            versionKeyRawQueries.put("53", new String[]{"ALTER TABLE `ModelNotification` ADD COLUMN markedAsRead INTEGER DEFAULT 0;"});

            versionKeyRawQueries.put("54", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN profile BLOB;"});

            versionKeyRawQueries.put("55", new String[]{"ALTER TABLE `chat` ADD COLUMN taskStatus STRING;"});

            versionKeyRawQueries.put("56", new String[]{"ALTER TABLE `group` ADD COLUMN taskDetails BLOB;"});
            versionKeyRawQueries.put("57", new String[]{
                    "ALTER TABLE `chat` ADD COLUMN taskId BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN currentAssignees BLOB;"
            });


            versionKeyRawQueries.put("58", new String[]{
                    "ALTER TABLE `form` ADD COLUMN parentSchemaIdentifier BLOB;",
                    "ALTER TABLE `form` ADD COLUMN childSchemaIdentifiers BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN parentAnswerIdentifier BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN childAnswerIdentifiers BLOB;",
            });
            versionKeyRawQueries.put("59", new String[]{"ALTER TABLE `chat` ADD COLUMN isAssignedToMe INTEGER DEFAULT 0"});
            versionKeyRawQueries.put("60", new String[]{"ALTER TABLE `chat` ADD COLUMN workFlowStatus STRING"});
            versionKeyRawQueries.put("61", new String[]{"ALTER TABLE `form` ADD COLUMN formSetting BLOB"});
            versionKeyRawQueries.put("62", new String[]{"ALTER TABLE `task` ADD COLUMN isActive INTEGER DEFAULT 1"});
            versionKeyRawQueries.put("63", new String[]{"ALTER TABLE `chat` ADD COLUMN selectedAssigneeList BLOB;"});
            versionKeyRawQueries.put("64", new String[]{"ALTER TABLE `media_files` ADD COLUMN status String;"});
            versionKeyRawQueries.put("65", new String[]{"ALTER TABLE `chat` ADD COLUMN archived INTEGER DEFAULT 0;",
                    "ALTER TABLE `chat` ADD COLUMN formattedText BLOB"
            });

            versionKeyRawQueries.put("66", new String[]{"ALTER TABLE `ModelComment` ADD COLUMN formattedText BLOB "});

            versionKeyRawQueries.put("67", new String[]{"ALTER TABLE `group`  ADD COLUMN settings BLOB; "});

            versionKeyRawQueries.put("68", new String[]{"ALTER TABLE `formAnswers`  ADD COLUMN updatedOn INTEGER DEFAULT 1; "});

            // Keys 69 to 71 have no raw statements; version 69 only creates the
            // user-profile-schema table in onUpgrade.
            versionKeyRawQueries.put("72", new String[]{"ALTER TABLE `group` ADD COLUMN localisationMap BLOB;",
                    "ALTER TABLE `form` ADD COLUMN localisationMap BLOB;"});
            versionKeyRawQueries.put("73", new String[]{"ALTER TABLE `NavigationNode` ADD COLUMN localisationMap BLOB;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN resourcePermission BLOB;"});
            versionKeyRawQueries.put("74", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN name STRING;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN phone STRING;",
                    "ALTER TABLE `CompanyUserProfile` ADD COLUMN companyDefinedRoles BLOB;"});
            versionKeyRawQueries.put("75", new String[]{"ALTER TABLE `chat` ADD COLUMN screenIds STRING;"});
            versionKeyRawQueries.put("76", new String[]{"ALTER TABLE `chat` ADD COLUMN syncedLogAnswer BLOB;",
                    "ALTER TABLE `ModelNotification` ADD COLUMN corrupt INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("77", new String[]{"ALTER TABLE `CompanyUserProfile` ADD COLUMN isBiometricAuthAllowed INTEGER DEFAULT 0;"});
            versionKeyRawQueries.put("78", new String[]{"ALTER TABLE `chat` ADD COLUMN paymentStatus STRING;",
                    "ALTER TABLE `formAnswers` ADD COLUMN paymentStatus STRING;",
                    "ALTER TABLE `group` ADD COLUMN savedFilterObject BLOB;"});
            versionKeyRawQueries.put("80", new String[]{
                    "ALTER TABLE `chat` ADD COLUMN parentFormAnswerId BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN parentFormAnswerId BLOB;"});
            versionKeyRawQueries.put("81", new String[]{"ALTER TABLE `formAnswers` ADD COLUMN clientTimeZone STRING;"});
            // The hashId column added here is followed in onUpgrade by the version-82 step that
            // empties MasterDataPojo.
            versionKeyRawQueries.put("82", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN hashId STRING;"});
            versionKeyRawQueries.put("84", new String[]{"ALTER TABLE `form` ADD COLUMN masterDataSyncedTimeStamps BLOB;",
                    "ALTER TABLE `chat` ADD COLUMN retriedCount INTEGER DEFAULT 0;",
                    "ALTER TABLE `chat` ADD COLUMN totalRetryCount INTEGER DEFAULT 0;",
                    "ALTER TABLE `formAnswers` ADD COLUMN actionButtons BLOB;"});
            versionKeyRawQueries.put("85", new String[]{"ALTER TABLE `MasterDataPojo` ADD COLUMN localisedData BLOB;",
                    "ALTER TABLE `formAnswers` ADD COLUMN localisedAnswer BLOB;"});
        }

        /**
         * The pre-increment skips the stored version's own entry: from 83 to 85 it runs keys "84"
         * and "85". executeRaw on the group DAO runs any SQL on the connection, so statements for
         * other tables also work through it.
         */
        public static void upgradeTableSchema(SPOrmliteHelper sqLiteHelper, int oldVersion, int newVersion) {
            // will come in to play when database setup/schema is changed
            while (++oldVersion <= newVersion) {
                try {
                    // The int becomes a map key through string concatenation; for example, 84
                    // becomes "84".
                    String[] queries = versionKeyRawQueries.get(oldVersion + "");

                    if (queries != null) {
                        for (String query : queries) {
                            // A failing statement, such as adding a column that already exists,
                            // throws out of this loop. The remaining statements for that version
                            // are skipped, while later versions still run.
                            sqLiteHelper.getGroupDao().executeRaw(query);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delegates to the notification repository taken from AppContainer.
     */
    public boolean isNotificationProcessed(UUID notificationId) {
        return AppContainer.getInstance().getNotificationRepository().isNotificationProcessed(notificationId);
    }

    /**
     * This method and getCompanyUserProfileRepository return the same company-profile repository
     * from AppContainer, not the OrmLite Dao that getCompanyUserProfilesDao returns.
     */
    public app.data.profile.CompanyProfileDao getCompanyProfileDao() {
        return AppContainer.getInstance().getCompanyProfileRepository();
    }

    public app.data.profile.CompanyProfileDao getCompanyUserProfileRepository() {
        return AppContainer.getInstance().getCompanyProfileRepository();
    }

    /**
     * Returns the app's ContactDao from AppContainer, a different type from the Dao that
     * getDaoContact returns.
     */
    public app.contacts.ContactDao getContactDao() {
        return AppContainer.getInstance().getContactDao();
    }

    public app.comments.CommentDao getCommentDao() {
        return AppContainer.getInstance().getCommentDao();
    }

    /**
     * Saves the chat through the AppContainer chat DAO's saveChat, without using any DAO cached in
     * this helper.
     */
    public void updateChat(ModelChat modelChat) {
        AppContainer.getInstance().getChatDao().saveChat(modelChat);
    }

    /**
     * Looks up master-data rows by master id and hash through the repository from AppContainer.
     */
    public List<MasterDataPojo> findMasterData(UUID masterId, String hashId) {
        return AppContainer.getInstance().getMasterDataRepository().getMasterData(masterId, hashId);
    }

    /**
     * Finds one master-data row by master id and row id through the same repository.
     */
    public MasterDataPojo findByMasterAndRow(UUID masterId, UUID rowId) {
        return AppContainer.getInstance().getMasterDataRepository().findByMasterAndRow(masterId, rowId);
    }
}
