/*
 * Persists groups through an ORMLite DAO and writes the rows that belong to a group: members,
 * forms, media directories, trackers, quick filters and tasks. upsertGroup is the central write:
 * it saves the related rows first, marks the group fully saved, then creates or updates the group
 * row and can post a GroupHolder on EventBus. downloadGroupDetail fetches one group from the
 * server and upserts it on a background task, and syncUserGroups merges locally kept fields into
 * server copies before saving them. Most database errors are printed or logged and swallowed, so
 * reads return null and writes continue with the next item.
 */
package groups;

import android.content.Context;
import android.util.Log;

import app.events.GroupDetailsLoadedEvent;
import app.events.GroupHolder;

import app.dao.BaseDao;

import app.util.Checks;

import app.util3.AppUtils;
import app.util3.NotificationHelper;

import api.ApiClient;
import api.GroupService;
import api.ResultCallback;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.ModelUser;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;

import tasks.AsyncTaskBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import navigation.AppContainer;

import app.bridatro.AppLogger;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupRepository extends BaseDao<ModelGroup, UUID> {
    /**
     * Group table DAO, keyed by groupId; the related tables are reached through
     * getConnectionSource() instead.
     */
    private final Dao<ModelGroup, UUID> dao;
    private GroupRepository(Dao<ModelGroup, UUID> dao,  AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;

    }


    /**
     * The chat is created only when no ABOUT_GROUP chat exists for the group, so repeated calls
     * add no duplicate. If JSON serialization fails, no chat is written.
     */
    private void createAboutChat(ModelGroup group) {
        NotificationChatTemplate notificationChatTemplate = new NotificationChatTemplate();
        notificationChatTemplate.setTextTemplate(group.getAbout());
        try {
            String notificationJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(notificationChatTemplate);
            ModelChat aboutGroupChat = AppContainer.Companion.getInstance().getChatDao().findFirstByGroupAndType(group.getGroupId(), "ABOUT_GROUP");
            if (aboutGroupChat == null) {
                ModelChat m = ModelChat.getNewGroupModelChat(UUID.randomUUID(), group.getCreatedBy(), group.getGroupId(), notificationJson, "ABOUT_GROUP");
                m.save();
            }

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    public void downloadGroupDetail(final ModelGroup group, final Context context) {
        GroupService service = ApiClient.getInstance().createService(GroupService.class);
        Log.d("groupInfo", "Download group detail for group:"+group.getGroupId());
        // The request runs through the client's executor; the callback below receives the server
        // result.
        ApiClient.enqueueWithExecutor(service.getGroup(group.getGroupId()), null, new ResultCallback() {

            @Override
            public void execute(final SPResult result) {
                new AsyncTaskBuilder<>().start(new AsyncTaskBuilder.TaskCallback() {
                    @Override
                    public void run() {
                        // Maps the raw response payload onto a ModelGroup through the shared
                        // Jackson mapper.
                        ModelGroup g = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroup.class);
                        try {
                            // Saves members and extras and posts a GroupHolder. An SQL failure is
                            // only printed.
                            upsertGroup(g, true, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (context instanceof ActivityChatScreen) {
                        }
                        // Posted whether or not the upsert succeeded.
                        EventBus.getDefault().post(new GroupDetailsLoadedEvent());
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
            }
        });
    }


    /**
     * Builds the same groupId query as findGroup, but inline. Returns null when no row matches or
     * on SQL error.
     */
    public ModelGroup getGroup(UUID groupId) {
        try {
            return dao.queryBuilder().where().eq("groupId", groupId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the first row from groupIdQuery, or null when there is none or the query fails.
     */
    public ModelGroup findGroup(UUID groupId) {
        try {
            return groupIdQuery(groupId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * query single group by groupId
     */
    public Where<ModelGroup, UUID> groupIdQuery(UUID groupId) {
        // queryForFirst fetches a single row (ORMLite adds the limit itself). Callers may add
        // further conditions to the returned Where.
        try {
            return dao.queryBuilder().where().eq("groupId", groupId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Newest latestMessageTimeStamp first; groups with equal timestamps sort by name,
     * case-insensitively through SQLite's NOCASE collation. Returns null on SQL error.
     */
    public ArrayList<ModelGroup> getAllGroups() {
        try {
            return (ArrayList<ModelGroup>) dao.queryBuilder()
                    .orderByRaw("latestMessageTimeStamp desc,  name COLLATE NOCASE")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * companyId must be a UUID string. UUID.fromString throws IllegalArgumentException for
     * malformed input, and only SQLException is caught here.
     */
    public ArrayList<ModelGroup> getGroupsByCompany(String companyId) {
        try {
            return (ArrayList<ModelGroup>) dao.queryBuilder()
                    .orderByRaw("latestMessageTimeStamp desc,  name COLLATE NOCASE")
                    .where().eq("companyId", UUID.fromString(companyId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A group not yet stored goes through the full upsertGroup, which saves members, extras and
     * tasks and posts a GroupHolder flagged as new. A notification is shown only when sync is
     * true. An existing group only has its own row written with createOrUpdate, so its related
     * rows are left as they are.
     */
    public void saveGroup(ModelGroup model, boolean sync) {
        try {
            if ( !AppContainer.Companion.getInstance().getGroupRepository().getDao().idExists(model.getGroupId())) {
                AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(model, true, true);
                if (sync) {
                    NotificationHelper.showNewGroupNotification(null, model);
                }
            } else {
                AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogger.logException(e);
            AppLogger.log(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this.toString());
        }
    }

    /**
     * Returns true only when the stored type equals "CLOSED", ignoring case. A missing group or a
     * null type throws inside the try and gives false.
     */
    public boolean isClosed(UUID groupId) {
        try {
            ModelGroup g = findGroup(groupId);
            return g.getType().equalsIgnoreCase("CLOSED");
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Related rows are saved before the group row. extras controls whether forms and the other
     * extras are written, and status controls whether a GroupHolder is posted. The two-argument
     * GroupHolder marks a newly created row. SQLException from idExists, update or create reaches
     * the caller.
     */
    public void upsertGroup(ModelGroup group, boolean extras, boolean status) throws SQLException {
        saveGroupMembers(group, extras);
        // Cleared before the row is written, so the stored copy is marked complete.
        group.setPartiallySaved(false);
        if(dao.idExists(group.getGroupId())) {
            dao.update(group);
            if (status) {
                EventBus.getDefault().post(new GroupHolder(group));
            }
        } else {
            dao.create(group);
            if (status) {
                EventBus.getDefault().post(new GroupHolder(group, true));
            }
        }
    }

    /**
     * Setting the timestamp to now moves the group to the top of getAllGroups. An about chat is
     * added only for a non-empty about text.
     */
    public void touchGroup(ModelGroup group) throws SQLException {
        group.setLatestMessageTimeStamp(System.currentTimeMillis());
        if (group.getAbout() != null && !group.getAbout().isEmpty()) {
            createAboutChat(group);
        }
        upsertGroup(group, true, true);
    }


    /**
     * Each section is skipped when its array is null or empty. Forms, media directories and quick
     * filters catch errors per item, so one bad item does not stop the rest. The tracker loop has
     * no try, so an exception there ends the method.
     */
    public void saveGroupExtras(ModelGroup entity) {
        if (Checks.isNotNull(entity.getForms()) && entity.getForms().length > 0) {
            for(ModelForm formData : entity.getForms()) {
                try {
                    // Date ranges are updated before the form row is written.
                    getConnectionSource().getFormDao().updateQueryDateRanges(formData);
                    if (Checks.isNotNull(formData.getSchema().get("previewFields"))) {
                    }
                    getConnectionSource().getFormDao().getDao().createOrUpdate(formData);

                } catch(Exception e) {
                   AppUtils.logException(e);
                }
            }
        }

        if (entity.getMediaDirectories() != null && entity.getMediaDirectories().length > 0) {
            for (ModelMediaDirectory mediaDirectory : entity.getMediaDirectories()) {
                try {
                    // A directory is inserted only when no row with this id exists for this group,
                    // so existing directories are never updated here. A malformed directoryId
                    // throws IllegalArgumentException, which the SQLException catch does not
                    // handle.
                    ModelMediaDirectory f = getConnectionSource().getMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(mediaDirectory.getDirectoryId()), entity.getGroupId());
                    if (f == null) {
                        mediaDirectory.setGroupId(entity.getGroupId());
                        getConnectionSource().getMediaDirectoryRepository().getDao().create(mediaDirectory);
                    }

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (entity.getTrackers() != null && entity.getTrackers().length > 0) {
            for (ModelTracker t : entity.getTrackers()) {
                t.setGroupId(entity.getGroupId());
                // Each tracker is set up with the logged-in user's membership in this group, and
                // then its alarm is scheduled.
                TrackerUtilities.setupTrackerState(t, "TRACKER_ADDED",getConnectionSource().getGroupMemberDao().getMemberOf(entity.getGroupId(), getConnectionSource().getPreferences().getLoggedInUserId()));
                TrackerUtilities.scheduleAlarm(t);
            }
        }

        if (entity.getQuickFilters() != null && entity.getQuickFilters().length > 0) {
            for (ModelQuickFilter filter : entity.getQuickFilters()) {
                try {
                    getConnectionSource().getQuickFilterRepository().getDao().createOrUpdate(filter);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Members are stored first, each with its group id set and its phone reformatted for display.
     * A failed member is logged and skipped. Forms are written only when extras is set, but the
     * media directory, tracker and quick filter blocks below repeat those of saveGroupExtras and
     * run either way, followed by the tasks.
     */
    public void saveGroupMembers(ModelGroup group, boolean extras) {
        if (group.getMembers() != null && group.getMembers().length > 0 ) {
            for(ModelGroupMember member : group.getMembers()) {
                try {
                    member.setGroupId(group.getGroupId());
                    member.setUserPhone(AppUtils.formatPhoneForDisplay(member.getUserPhone()));
                    getConnectionSource().getGroupMemberDao().getDao().createOrUpdate(member);
                } catch (java.sql.SQLException e) {
                    Log.d("groupMemberInfo", "unable to add group member");
                    Log.d("groupMemberInfo", "error:"+e.getMessage());
                    Log.d("groupMemberInfo", "data:"+member.toString());
                }
            }
        }


        if (Checks.isTrue(extras)) {
            saveGroupExtras(group);
        }

        if (group.getMediaDirectories() != null && group.getMediaDirectories().length > 0) {
            for (ModelMediaDirectory mediaDirectory : group.getMediaDirectories()) {
                try {
                    // When extras was set, saveGroupExtras already inserted these directories, so
                    // this lookup finds them and no second row is created.
                    ModelMediaDirectory f = getConnectionSource().getMediaDirectoryRepository().findByUniqueIdAndGroupId(UUID.fromString(mediaDirectory.getDirectoryId()), group.getGroupId());
                    if (f == null) {
                        mediaDirectory.setGroupId(group.getGroupId());
                        getConnectionSource().getMediaDirectoryRepository().getDao().create(mediaDirectory);
                    }

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (group.getTrackers() != null && group.getTrackers().length > 0) {
            for (ModelTracker t : group.getTrackers()) {
                t.setGroupId(group.getGroupId());
                TrackerUtilities.setupTrackerState(t, "TRACKER_ADDED",getConnectionSource().getGroupMemberDao().getMemberOf(group.getGroupId(), getConnectionSource().getPreferences().getLoggedInUserId()));
                TrackerUtilities.scheduleAlarm(t);
            }
        }

        if (group.getQuickFilters() != null && group.getQuickFilters().length > 0) {
            for (ModelQuickFilter filter : group.getQuickFilters()) {
                try {
                    getConnectionSource().getQuickFilterRepository().getDao().createOrUpdate(filter);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Each raw task entry is converted to a ModelTask through the object mapper and upserted
        // one by one. A null list saves no tasks.
        ArrayList<?> tasks = null;
        if (Checks.isNotNull(group)) {
            tasks = group.getTaskDetailList();
        }
        if (Checks.isNotNull(tasks)) {
            for (int i=0; i < tasks.size(); i++) {
                ModelTask t = getConnectionSource().getObjectMapper()
                                            .convertValue(tasks.get(i), ModelTask.class);
                ModelTask.upsertTask(t);
            }
        }
    }

    /**
     * Runs only when the user has more than one group; a single group is skipped. There is no
     * scheduler, so the pipeline runs on the calling thread.
     */
    public void syncUserGroups(ModelUser user, Context context) {
        if (Checks.isNotNull(user.getGroups()) && user.getGroups().size() > 1) {

            Observable.fromIterable(user.getGroups()).map(new Function<ModelGroup, ModelGroup>() {
                @Override
                public ModelGroup apply(ModelGroup group) throws Exception {
                    try {
                    ModelGroup g = AppContainer.Companion.getInstance().getGroupRepository().findGroup(group.getGroupId());
                    // For a group already stored, fields kept on the device (last message,
                    // timestamp, mute, welcome screen, settings) are copied onto the server copy
                    // before it is upserted, so the server copy does not erase them.
                    if (g != null) {
                        group.setLastReceivedMessage(g.getLastReceivedMessage());
                        group.setLatestMessageTimeStamp(g.getLatestMessageTimeStamp());
                        group.setMuteNotifications(g.isNotificationMute());
                        group.setWelcomeScreenStatus(g.getWelcomeScreenStatus());
                        group.setSettings(g.getSettings());
                        AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(group, true, true);
                    }
                    // Runs for every group. A group upserted just above now exists, so this only
                    // rewrites its row. A new group gets the full upsert, without a notification.
                    saveGroup(group, false);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    return group;
                }
            }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelGroup>>() {
                @Override
                public ObservableSource<? extends ModelGroup> apply(Throwable throwable) throws Exception {
                    AppLogger.logException(new Exception(throwable.toString()));
                    AppLogger.log(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this.toString());
                    // Ends the stream with one empty placeholder group instead of an error.
                    return Observable.just(new ModelGroup());
                }
            }).toList()
            .subscribe(new Consumer<List<ModelGroup>>() {
                @Override
                public void accept(List<ModelGroup> modelGroups) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    AppLogger.logException(new Exception(throwable.toString()));
                    AppLogger.log(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this.toString());
                }
            });

        }
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static GroupRepository create(Dao<ModelGroup, UUID> dao,  AppContainer appContainer) {
        return new GroupRepository(dao, appContainer);
    }

    /**
     * saveGroup reaches this DAO through the AppContainer's repository.
     */
    public Dao<ModelGroup, UUID> getDao() { return dao; }

    // ---- the names the callers use for the queries above ----

    public void persist(ModelGroup group) {
        // Saves with sync false, so a new group shows no notification.
        saveGroup(group, false);
    }

    /**
     * Deletes the group's row; a failed delete is printed.
     */
    public void removeGroup(UUID groupId) {
        try {
            // Only the group row is deleted; clear removes members, forms and tasks.
            dao.deleteById(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the group's members, forms and tasks, the rows upsertGroup writes again from a fresh
     * server copy of the group. The group row itself stays.
     */
    public void clear(UUID groupId) {
        getConnectionSource().getGroupMemberDao().deleteByGroupId(groupId);
        getConnectionSource().getFormDao().deleteByGroup(groupId);
        getConnectionSource().getTaskDao().deleteByGroupId(groupId);
    }

    /**
     * The members of the group that holds the form, or an empty list when the form is not stored.
     */
    public List<ModelGroupMember> getMembers(UUID formId) {
        // Looks up the form first and uses the group id stored on it to load the members.
        ModelForm form = getConnectionSource().getFormDao().findForm(formId);
        if (form == null || form.getGroupId() == null) {
            return new ArrayList<>();
        }
        return getConnectionSource().getGroupMemberDao().getGroupMembers(form.getGroupId());
    }
}
