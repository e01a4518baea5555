package navigation;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.ApplicationFile;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.types.Preferences;

import java.sql.SQLException;
import java.util.UUID;

import app.alert.AlertDao;
import app.comments.CommentDao;
import app.contacts.ContactDao;
import app.data.notification.NotificationDaoImpl;
import app.data.profile.CompanyProfileDao;
import app.data.profile.UserProfileRepository;
import app.db.forms.FormQueryResultDao;
import app.db.forms.FormSearchQueryDao;
import app.feed.NewsFeedDao;
import app.form2.FormDao;
import app.masterform.MasterDataDao;
import app.tasks.TaskDao;
import app.group.GroupMemberDao;
import app.media.MediaRepository;
import app.tracker.ModelTrackerDao;
import app.tracker.TrackerCountDao;
import app.tracker.TrackerDataDao;
import data.formanswer.FormAnswerDiffRepository;
import data.formanswer.FormAnswerRepository;
import data.formanswer.FormAnswerVersionRepository;
import groups.GroupRepository;
import media.directory.dao.MediaDirectoryDao;
import quickfilter.QuickFilterRepository;
import report.ReportDataDao;
import zh.ChatDao;

/**
 * The one service locator of the app: it opens the ORMLite database through {@link SPOrmliteHelper}
 * and hands out the DAOs and repositories built on its tables. Every DAO is created on first use
 * and then kept, so all callers share one instance per table.
 * <p>
 * Callers reach the same container through {@link #getInstance()}, {@link #Companion} or one of
 * the holder fields ({@link #componentHolder}, {@link #appComponentHolder}, {@link #HOLDER}, ...);
 * the holders' getComponent()/get()/getDatabase() all return it.
 */
public class AppContainer {

    private static volatile AppContainer container;

    public static final Companion Companion = new Companion();
    public static final AppComponentHolder componentHolder = new AppComponentHolder();
    public static final AppComponentHolder appComponentHolder = componentHolder;
    public static final AppComponentHolder HOLDER = componentHolder;
    public static final AppComponentHolder holder = componentHolder;
    public static final AppComponentHolder instance = componentHolder;
    public static final AppComponentHolder INSTANCE = componentHolder;
    public static final AppComponentHolder CONTAINER = componentHolder;
    public static final AppComponentHolder dataComponent = componentHolder;

    private final SPOrmliteHelper databaseHelper;

    private GroupRepository groupRepository;
    private ChatDao chatDao;
    private FormDao formDao;
    private FormAnswerRepository formAnswerRepository;
    private FormAnswerVersionRepository formAnswerVersionRepository;
    private FormAnswerDiffRepository formAnswerDiffRepository;
    private ContactDao contactDao;
    private GroupMemberDao groupMemberDao;
    private NotificationDaoImpl notificationDao;
    private MediaDirectoryDao mediaDirectoryDao;
    private MediaRepository mediaRepository;
    private ModelTrackerDao trackerDao;
    private TrackerCountDao trackerCountDao;
    private TrackerDataDao trackerDataDao;
    private NewsFeedDao newsFeedDao;
    private NavigationNodeRepository navigationNodeRepository;
    private UserProfileRepository userProfileRepository;
    private FormSearchQueryDao formSearchQueryDao;
    private FormQueryResultDao formQueryResultDao;
    private AlertDao alertDao;
    private ReportDataDao reportDataDao;
    private QuickFilterRepository quickFilterRepository;
    private CompanyProfileDao companyProfileDao;
    private MasterDataDao masterDataDao;
    private CommentDao commentDao;
    private TaskDao taskDao;
    private com.callevik.android.ui.main.assignee.AssigneeDao assigneeDao;

    public AppContainer(SPOrmliteHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * The container is made on first use over the application's database helper.
     */
    public static AppContainer getInstance() {
        AppContainer result = container;
        if (result == null) {
            synchronized (AppContainer.class) {
                result = container;
                if (result == null) {
                    result = new AppContainer(SPOrmliteHelper.getInstance());
                    container = result;
                }
            }
        }
        return result;
    }

    /**
     * Kotlin-style companion: every accessor returns the one container.
     */
    public static final class Companion {
        private Companion() {
        }

        public AppContainer getInstance() {
            return AppContainer.getInstance();
        }

        public AppContainer get() {
            return AppContainer.getInstance();
        }

        public AppContainer getComponent() {
            return AppContainer.getInstance();
        }

        public AppContainer getAppComponent() {
            return AppContainer.getInstance();
        }

        public AppContainer getDatabase() {
            return AppContainer.getInstance();
        }

        public AppContainer component() {
            return AppContainer.getInstance();
        }

        public SPOrmliteHelper getDatabaseHelper() {
            return AppContainer.getInstance().getDatabaseHelper();
        }

        public SPOrmliteHelper getDbHelper() {
            return AppContainer.getInstance().getDatabaseHelper();
        }
    }

    /**
     * Holder of the container; all its accessors return the one container.
     */
    public static final class AppComponentHolder {
        private AppComponentHolder() {
        }

        public AppContainer getComponent() {
            return AppContainer.getInstance();
        }

        public AppContainer get() {
            return AppContainer.getInstance();
        }

        public AppContainer getAppComponent() {
            return AppContainer.getInstance();
        }

        public AppContainer appComponent() {
            return AppContainer.getInstance();
        }

        public AppContainer getDatabase() {
            return AppContainer.getInstance();
        }

        public AppContainer getServices() {
            return AppContainer.getInstance();
        }

        public AppContainer database() {
            return AppContainer.getInstance();
        }

        public SPOrmliteHelper getDatabaseHelper() {
            return AppContainer.getInstance().getDatabaseHelper();
        }
    }

    private <T, ID> Dao<T, ID> dao(Class<T> modelClass) {
        try {
            return databaseHelper.getDao(modelClass);
        } catch (SQLException e) {
            throw new IllegalStateException("No DAO for " + modelClass.getSimpleName(), e);
        }
    }

    // ---- the container itself, under the names its callers use ----

    public AppContainer getDatabase() {
        return this;
    }

    public AppContainer getComponent() {
        return this;
    }

    public AppContainer getServices() {
        return this;
    }

    public SPOrmliteHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public Preferences getPreferences() {
        return ApplicationFile.getInstance().getPreferences();
    }

    // ---- groups ----

    public synchronized GroupRepository getGroupRepository() {
        if (groupRepository == null) {
            groupRepository = GroupRepository.create(dao(com.callevik.android.models.ModelGroup.class), this);
        }
        return groupRepository;
    }

    // ---- group members ----

    public synchronized GroupMemberDao getGroupMemberDao() {
        if (groupMemberDao == null) {
            groupMemberDao = GroupMemberDao.create(dao(com.callevik.android.models.ModelGroupMember.class), this);
        }
        return groupMemberDao;
    }

    // ---- chats ----

    public synchronized ChatDao getChatDao() {
        if (chatDao == null) {
            chatDao = ChatDao.create(dao(com.callevik.android.models.ModelChat.class), this);
        }
        return chatDao;
    }

    // ---- forms ----

    public synchronized FormDao getFormDao() {
        if (formDao == null) {
            formDao = FormDao.create(dao(com.callevik.android.models.ModelForm.class), this);
        }
        return formDao;
    }

    // ---- form answers ----

    public synchronized FormAnswerRepository getFormAnswerRepository() {
        if (formAnswerRepository == null) {
            formAnswerRepository = FormAnswerRepository.create(dao(com.callevik.android.models.ModelFormAnswer.class), this);
        }
        return formAnswerRepository;
    }

    public synchronized FormAnswerVersionRepository getFormAnswerVersionRepository() {
        if (formAnswerVersionRepository == null) {
            formAnswerVersionRepository = FormAnswerVersionRepository.create(dao(com.callevik.android.models.ModelFormAnswerVersion.class), this);
        }
        return formAnswerVersionRepository;
    }

    public synchronized FormAnswerDiffRepository getFormAnswerDiffRepository() {
        if (formAnswerDiffRepository == null) {
            formAnswerDiffRepository = FormAnswerDiffRepository.create(dao(com.callevik.android.models.ModelFormAnswerDiff.class), this);
        }
        return formAnswerDiffRepository;
    }

    // ---- contacts ----

    public synchronized ContactDao getContactDao() {
        if (contactDao == null) {
            contactDao = ContactDao.create(dao(com.callevik.android.models.ModelContact.class), this);
        }
        return contactDao;
    }

    // ---- notifications ----

    public synchronized NotificationDaoImpl getNotificationRepository() {
        if (notificationDao == null) {
            notificationDao = NotificationDaoImpl.create(dao(com.callevik.android.models.ModelNotification.class), this);
        }
        return notificationDao;
    }

    // ---- media ----

    public synchronized MediaDirectoryDao getMediaDirectoryRepository() {
        if (mediaDirectoryDao == null) {
            mediaDirectoryDao = MediaDirectoryDao.create(dao(com.callevik.android.models.ModelMediaDirectory.class), this);
        }
        return mediaDirectoryDao;
    }

    public synchronized MediaRepository getMediaRepository() {
        if (mediaRepository == null) {
            mediaRepository = MediaRepository.create(dao(com.callevik.android.models.ModelMedia.class), this);
        }
        return mediaRepository;
    }

    // ---- trackers ----

    public synchronized ModelTrackerDao getTrackerRepository() {
        if (trackerDao == null) {
            trackerDao = ModelTrackerDao.create(dao(com.callevik.android.models.ModelTracker.class), this);
        }
        return trackerDao;
    }

    public synchronized TrackerCountDao getTrackerCountRepository() {
        if (trackerCountDao == null) {
            trackerCountDao = TrackerCountDao.create(dao(com.callevik.android.models.TrackerCount.class), this);
        }
        return trackerCountDao;
    }

    public synchronized TrackerDataDao getTrackerDataRepository() {
        if (trackerDataDao == null) {
            trackerDataDao = TrackerDataDao.create(dao(com.callevik.android.models.TrackerData.class), this);
        }
        return trackerDataDao;
    }

    // ---- news feed and navigation ----

    public synchronized NewsFeedDao getNewsFeedRepository() {
        if (newsFeedDao == null) {
            newsFeedDao = NewsFeedDao.create(dao(com.callevik.android.models.SPNewsFeedModel.class), this);
        }
        return newsFeedDao;
    }

    public synchronized NavigationNodeRepository getNavigationNodeRepository() {
        if (navigationNodeRepository == null) {
            navigationNodeRepository = NavigationNodeRepository.create(dao(com.callevik.android.models.NavigationNode.class), this);
        }
        return navigationNodeRepository;
    }

    // ---- profiles ----

    public synchronized UserProfileRepository getUserProfileRepository() {
        if (userProfileRepository == null) {
            userProfileRepository = UserProfileRepository.create(dao(com.callevik.android.models.ModelUserProfileSchema.class), this);
        }
        return userProfileRepository;
    }

    public synchronized CompanyProfileDao getCompanyProfileRepository() {
        if (companyProfileDao == null) {
            companyProfileDao = CompanyProfileDao.create(dao(ModelCompanyUserProfile.class), this);
        }
        return companyProfileDao;
    }

    // ---- saved searches, query results, alerts, reports, quick filters ----

    public synchronized FormSearchQueryDao getSearchQueryStore() {
        if (formSearchQueryDao == null) {
            formSearchQueryDao = FormSearchQueryDao.create(dao(com.callevik.android.models.FormSearchQuery.class), this);
        }
        return formSearchQueryDao;
    }

    public synchronized FormQueryResultDao getQueryResultStore() {
        if (formQueryResultDao == null) {
            formQueryResultDao = FormQueryResultDao.create(dao(com.callevik.android.Jackson.FormQueryResult.class), this);
        }
        return formQueryResultDao;
    }

    public synchronized AlertDao getAlertRepository() {
        if (alertDao == null) {
            alertDao = AlertDao.create(dao(com.callevik.android.models.ModelAlert.class), this);
        }
        return alertDao;
    }

    public synchronized ReportDataDao getReportDataRepository() {
        if (reportDataDao == null) {
            reportDataDao = ReportDataDao.create(dao(com.callevik.android.models.ReportData.class), this);
        }
        return reportDataDao;
    }

    public synchronized QuickFilterRepository getQuickFilterRepository() {
        if (quickFilterRepository == null) {
            quickFilterRepository = QuickFilterRepository.create(dao(com.callevik.android.models.ModelQuickFilter.class), this);
        }
        return quickFilterRepository;
    }

    // ---- master data and comments ----

    public synchronized MasterDataDao getMasterDataRepository() {
        if (masterDataDao == null) {
            masterDataDao = MasterDataDao.create(dao(MasterDataPojo.class), this);
        }
        return masterDataDao;
    }

    public synchronized CommentDao getCommentDao() {
        if (commentDao == null) {
            commentDao = CommentDao.create(dao(ModelComment.class), this);
        }
        return commentDao;
    }

    // ---- further names its callers use ----

    public com.fasterxml.jackson.databind.ObjectMapper getObjectMapper() {
        return ApplicationFile.getInstance().getObjectMapper();
    }

    public Dao<com.callevik.android.models.SPNewsFeedModel, UUID> getPostDao() {
        return getNewsFeedRepository().getDao();
    }

    public com.callevik.android.models.SPNewsFeedModel findPost(String nodeId, String postId) throws SQLException {
        return getNewsFeedRepository().findPost(nodeId, postId);
    }

    public synchronized TaskDao getTaskDao() {
        if (taskDao == null) {
            taskDao = TaskDao.create(dao(com.callevik.android.dto.ModelTask.class), this);
        }
        return taskDao;
    }

    public synchronized com.callevik.android.ui.main.assignee.AssigneeDao getAssigneeRepository() {
        if (assigneeDao == null) {
            try {
                assigneeDao = new com.callevik.android.ui.main.assignee.AssigneeDao(databaseHelper.getConnectionSource());
            } catch (SQLException e) {
                throw new IllegalStateException("No DAO for AssigneeList", e);
            }
        }
        return assigneeDao;
    }
}
