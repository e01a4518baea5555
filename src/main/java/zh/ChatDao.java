/*
 * Stores and queries chat rows (ModelChat keyed by UUID) through an ORMLite Dao. Group
 * conversations are matched on groupId. One-to-one conversations are matched on the
 * toUserId/fromUserId pair in both directions, against the logged-in user id read from the
 * connection source's preferences. Many methods return a Where for callers to run or page. Others
 * run the query themselves and turn a SQLException into a printed trace plus a null, empty or zero
 * result. saveChat is the write path: it fills comment-derived fields, merges timestamps with any
 * stored row, upserts, and posts events so listeners can refresh; deleteChat posts a ChatWrapper
 * event the same way.
 */
package zh;

import android.content.Context;
import android.util.Log;

import app.util.Checks;

import app.events.ChatHolder;
import app.events.ChatWrapper;
import app.events.ChatHolderTwo;
import app.events.LabeledChat;
import app.events.ChatHolderThree;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.media.MediaAnswerItem;

import app.util3.AppUtils;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;

import logging.Logger;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;
import app.dao.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Chat-table access built on BaseDao. The app container passed to create goes to the base class,
 * which supplies getConnectionSource for preferences, the comment DAO, the object mapper and the
 * group repository.
 */
public class ChatDao extends BaseDao<ModelChat, UUID> {

    /**
     * The ORMLite DAO for the chat table; every query and delete here starts from its queryBuilder
     * or deleteBuilder.
     */
    private final Dao<ModelChat, UUID> dao;

    /**
     * Private, so instances come from the static create factory.
     */
    private ChatDao(Dao<ModelChat, UUID> dao, AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }

    /**
     * Gives a sent chat a fresh random hash when its hash is missing or merely repeats its chat
     * id, so findByHash can tell it apart from other rows. saveChat calls it only for rows not yet
     * stored.
     */
    private void refreshDuplicateHash(ModelChat item) {
        final UUID chatId = item.getChatId();
        final String hash = item.getHash();
        // The comparison ignores letter case, so a hash equal to the chat id's string in upper
        // case also counts as a duplicate and is replaced.
        if (ModelChat.isInSentState(item) && Checks.isNotNull(chatId) &&
                (Checks.isNull(hash) || Checks.stringsEqualIgnoreCase(chatId.toString(), hash))) {
            item.setHashOnMigrationInstance(UUID.randomUUID().toString());
        }
    }

    /**
     * FORM rows of the group strictly older than timeStamp, newest first, at most limit rows; used
     * to page backwards through a group's forms.
     */
    public Where<ModelChat, UUID> whereFormsInGroupBefore(UUID groupId, long limit, long timeStamp) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        // ORMLite's and(a, b, ...) and or(...) combine that many of the most recent clauses on the
        // Where. Each argument must therefore leave exactly one finished clause behind.
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();
        where.and(where.eq("groupId", groupId),
                where.eq("type", "FORM"));
        where.and().lt("localTimestamp", timeStamp);
        return where;
    }



    /**
     * Every row of the group, newest first, with no type or seen filter.
     */
    public Where<ModelChat, UUID> whereLatestInGroup(Context context, UUID groupId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.eq("groupId", groupId);
        return where;
    }

    /**
     * Matches one direction only: rows sent from userId to contactId. Rows sent the other way are
     * not included.
     */
    public Where<ModelChat, UUID> whereSentBetweenUsers(Context context, UUID contactId, UUID userId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.eq("toUserId", contactId).and().eq("fromUserId", userId);
        return where;
    }

    /**
     * Newest row of the group by localTimestamp; queryForFirst gives null when the group has no
     * rows.
     */
    public ModelChat findLatestInGroup(UUID groupId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        return where.eq("groupId", groupId).queryForFirst();
    }

    /**
     * Unseen rows of the one-to-one conversation with the contact, in both directions, oldest
     * first. Gives an empty list when the query throws.
     */
    public List<ModelChat> getUnseenWithContact(ModelContact contact) {
        List<ModelChat> groups = new ArrayList<>();
        try {
            Preferences preferences = getConnectionSource().getPreferences();
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();

            where.or(
                    where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contact.getUserId()),
                    where.eq("toUserId", contact.getUserId()).and().eq("fromUserId", preferences.getLoggedInUserId())
            );
            // The or above has closed the two-direction clause, so this and requires unseen on top
            // of either direction.
            return where.and().eq("unseen", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Same filter as getUnseenWithContact but newest first and capped. With limited 10, it returns
     * the 10 most recent unseen rows; failure gives an empty list.
     */
    public List<ModelChat> getUnseenWithContactLimited(ModelContact contact, Long limited) {
        List<ModelChat> groups = new ArrayList<>();
        try {
            Preferences preferences = getConnectionSource().getPreferences();
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limited).where();

            where.or(
                    where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contact.getUserId()),
                    where.eq("toUserId", contact.getUserId()).and().eq("fromUserId", preferences.getLoggedInUserId())
            );
            return where.and().eq("unseen", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Unseen rows of the group that are not linked, oldest first; an empty list on failure.
     */
    public List<ModelChat> getUnlinkedUnseenInGroup(ModelGroup group) {
        List<ModelChat> groups = new ArrayList<>();
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();

            return where.eq("groupId", group.getGroupId()).and().eq("linked", false).and().eq("unseen", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Newest-first, capped variant of getUnlinkedUnseenInGroup; an empty list on failure.
     */
    public List<ModelChat> getUnlinkedUnseenInGroupLimited(ModelGroup group, Long limit) {
        List<ModelChat> groups = new ArrayList<>();
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();

            return where.eq("groupId", group.getGroupId()).and().eq("linked", false).and().eq("unseen", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Newest row exchanged with the contact in either direction, or null when there is none.
     */
    public ModelChat findLatestWithUser(UUID contactId) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        return where.queryForFirst();
    }

    /**
     * Task chats in the group whose taskId equals the userId argument, filtered by status and
     * older than lastChatTimeStamp by serverTimestamp. Results are newest first by server time, at
     * most limit rows. status must be non-null, since equals is called on it.
     */
    public List<ModelChat> getTasksInGroup(UUID groupId, UUID userId, String status, Long lastChatTimeStamp, Long limit) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("serverTimestamp", false).limit(limit).where();
        where.eq("groupId", groupId);
        where.and().eq("taskId", userId);
        // Two combined labels each expand to two stored taskStatus values. Any other status string
        // must equal taskStatus exactly.
        if (status.equals("In Progress/Pending")) {
            Where<ModelChat, UUID> where2 = where.eq("taskStatus", "In Progress");
            Where<ModelChat, UUID> where3 = where.eq("taskStatus", "Not Started");
            where.and(where, where.or(where2, where3));
        } else if (status.equals("Declined/Aborted")) {
            Where<ModelChat, UUID> where2 = where.eq("taskStatus", "Aborted");
            Where<ModelChat, UUID> where3 = where.eq("taskStatus", "Declined");
            where.and(where, where.or(where2, where3));
        } else
            where.and().eq("taskStatus", status);
        where.and(where, where.lt("serverTimestamp", lastChatTimeStamp));
        // The result is a list, not a Where, so findTaskChats and findTaskChatsBefore get rows
        // directly.
        return where.query();
    }

    /**
     * Child chats of a parent form answer in the group, older than lastChatTimeStamp, newest first
     * and capped at limit. Returns null, not an empty list, when the query throws.
     */
    public List<ModelChat> getChildChatsBefore(UUID groupId, UUID parentFormId, long limit, Long lastChatTimeStamp) {
        try {
            return dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where()
                    .eq("groupId", groupId).and()
                    .eq("parentFormAnswerId", parentFormId).and().lt("localTimestamp", lastChatTimeStamp).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unseen, unlinked FORM rows of the group. Loads the matching rows and returns the list size,
     * so a group with no matches and a failed query both give 0.
     */
    public Integer countUnseenForms(ModelGroup group) {
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();
            where.and(where.eq("groupId", group.getGroupId()), where.eq("type", "FORM"));
            return where.and().eq("linked", false).and().eq("unseen", true).query().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the message-type and group conditions on one Where, narrows to unlinked, unseen rows,
     * and returns how many rows the query loads. Any exception gives 0.
     */
    public Integer countUnseenMessages(ModelGroup group) {
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();
            Where<ModelChat, UUID> groupIdWhere = where.eq("groupId", group.getGroupId());
            Where<ModelChat, UUID> typeImageWhere = where.eq("type", "IMAGE");
            Where<ModelChat, UUID> typeAudioWhere = where.eq("type", "AUDIO");
            Where<ModelChat, UUID> typeVideoWhere = where.eq("type", "VIDEO");
            Where<ModelChat, UUID> typeFileWhere = where.eq("type", "FILE");
            Where<ModelChat, UUID> typeTextWhere = where.eq("type", "TEXT");
            Where<ModelChat, UUID> typeNotificationWhere = where.eq("type", "NOTIFICATION");
            where.or(typeImageWhere, typeAudioWhere, typeVideoWhere, typeFileWhere, typeTextWhere, typeNotificationWhere);
            Where<ModelChat, UUID> typeWhereForMessages = where.and(typeNotificationWhere, groupIdWhere);
            return typeWhereForMessages.and().eq("linked", false).and().eq("unseen", true).query().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlinked, unseen rows of the group with no ordering; getUnreadCount counts them with
     * countOf.
     */
    public Where<ModelChat, UUID> whereUnseenInGroup(UUID groupId) throws SQLException {
        Where<ModelChat, UUID> where = this.dao.queryBuilder().where();
        where.eq("groupId", groupId).and().eq("linked", false).and().eq("unseen", true);
        return where;
    }

    /**
     * Unseen rows of the conversation with the contact, in either direction; returned unordered
     * for the caller to count or run.
     */
    public Where<ModelChat, UUID> whereUnseenWithUser(UUID contactId) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().where();
        where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        return where.and().eq("unseen", true);
    }

    /**
     * IMAGE, AUDIO, VIDEO and FILE rows of the conversation with the contact that are not
     * archived, newest first. getChatsForUser wraps this with an empty-list fallback.
     */
    public List<ModelChat> getAttachmentsWithUser(UUID contactId) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        Where<ModelChat, UUID> or = where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        Where<ModelChat, UUID> type = where.or(where.eq("type", "IMAGE"), where.eq("type", "AUDIO"), where.eq("type", "VIDEO"), where.eq("type", "FILE"));
        where.and(type, or);
        return where.and().eq("archived", false).query();
    }

    /**
     * Rows of the conversation newer than timeStamp, oldest first, skipping NOTIFICATION and
     * CONTACT types and archived rows. Useful to fetch what arrived after the last shown row.
     */
    public Where<ModelChat, UUID> whereVisibleWithUserAfter(UUID contactId, long timeStamp) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();
        Where<ModelChat, UUID> unionWhere = where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        Where<ModelChat, UUID> typeWhere = where.ne("type", "NOTIFICATION").and().ne("type", "CONTACT");
        Where<ModelChat, UUID> archiveTrue = where.ne("archived", true);
        where.and(
                unionWhere,
                typeWhere,
                archiveTrue
        );
        where.and().gt("localTimestamp", timeStamp);
        return where;
    }

    /**
     * Conversation search: rows of the conversation whose text contains the given text, excluding
     * NOTIFICATION and CONTACT types and archived rows, oldest first.
     */
    public Where<ModelChat, UUID> whereSearchWithUser(UUID contactId, String text, ArrayList<UUID> chatListBySender,
                                                      ChatSearchFilterModel modelChatSearchFilter) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where();
        Where<ModelChat, UUID> unionWhere = where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        Where<ModelChat, UUID> typeWhere = where.ne("type", "NOTIFICATION").and().ne("type", "CONTACT");

        // Null or empty text adds no text condition, so every visible row of the conversation
        // matches. Otherwise the text is wrapped as %text% for a substring LIKE.
        if (text != null && !text.isEmpty()) {
            where.and().like("text", "%" + text + "%");
        }
        where.and(
                unionWhere,
                typeWhere,
                where.ne("archived", true));
        return where;
    }

    /**
     * Rows of the conversation strictly older than timeStamp, newest first, at most limit rows;
     * the page before the oldest row already shown.
     */
    public Where<ModelChat, UUID> whereWithUserBefore(UUID contactId, long limit, long timeStamp) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();
        Where<ModelChat, UUID> unionWhere = where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        return where.and().lt("localTimestamp", timeStamp);
    }

    /**
     * FORM and NOTIFICATION rows of the conversation older than timeStamp, newest first, at most
     * limit rows.
     */
    public Where<ModelChat, UUID> whereFormsAndNotificationsWithUser(UUID contactId, long limit, long timeStamp) throws SQLException {
        Preferences preferences = getConnectionSource().getPreferences();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();
        Where<ModelChat, UUID> unionWhere = where.or(
                where.eq("toUserId", preferences.getLoggedInUserId()).and().eq("fromUserId", contactId),
                where.eq("toUserId", contactId).and().eq("fromUserId", preferences.getLoggedInUserId())
        );
        Where<ModelChat, UUID> typeWhere = where.or(where.eq("type", "FORM"), where.eq("type", "NOTIFICATION"));
        where.and(unionWhere, typeWhere);
        return where.and().lt("localTimestamp", timeStamp);
    }

    /**
     * Upserts a chat and notifies listeners. With onlyUploadToServer true, the create and update
     * events are not posted; the failed-form notice is shown only in that mode. A null item is
     * ignored.
     */
    public void saveChat(ModelChat item, boolean onlyUploadToServer) {
        if (item == null)
            return;
        // A FORM whose status is SUBMISSION_FAILED, in any letter case, raises a system
        // notification and posts a LabeledChat carrying the form's error message.
        if (onlyUploadToServer && "SUBMISSION_FAILED".equalsIgnoreCase(item.getStatus()) && item.getType().equals("FORM")) {
            NotificationHelper.showFormSubmissionFailedNotification(item);
            EventBus.getDefault().post(new LabeledChat(item, item.getFormSubmissionErrorMessage()));
        }
        // A failure in setUpFirstFields is logged and the save goes on with the item as it is.
        try {
            item.setUpFirstFields();
        } catch (Throwable e) {
            AppUtils.logException(new Exception(e));
        }
        // Copies the comment count and the latest comment, serialized to JSON by the shared object
        // mapper, onto the chat. When the chat has no comments both are left untouched. A failure
        // here is printed and the save continues.
        try {
            ArrayList<ModelComment> comments = (ArrayList<ModelComment>) getConnectionSource().getCommentDao().getComments(item.getChatId(), true);
            if (CollectionUtils.isNotEmpty(comments)) {
                item.setCommentCount(comments.size());
                final ModelComment comment = getConnectionSource().getCommentDao().getLatestComment(item.getChatId());
                if (comment != null) {
                    try {
                        final String json = this.getConnectionSource().getObjectMapper().writeValueAsString(comment);
                        item.setLatestComment(json);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An existing row with this chat id means an update: the stored localTimestamp wins
            // when the item has none or an older one.
            ModelChat chatTemp = findByChatId(item.getChatId());
            if (Checks.isNotNull(chatTemp)) {
                // Example: stored 1000, incoming null gives 1000. Stored 1000, incoming 900 gives
                // 1000. Stored 1000, incoming 1200 keeps 1200. The stored position in timestamp
                // order never moves backwards.
                if (Checks.isNull(item.getLocalTimestamp())) {
                    if (Checks.isNotNull(chatTemp.getLocalTimestamp()))
                        item.setLocalTimestamp(chatTemp.getLocalTimestamp());
                } else {
                    if (Checks.isNotNull(chatTemp.getLocalTimestamp()) && chatTemp.getLocalTimestamp() > item.getLocalTimestamp())
                        item.setLocalTimestamp(chatTemp.getLocalTimestamp());
                }
                // ChatHolderThree is posted only when createOrUpdate reports an update and this is
                // not an upload-only save.
                CreateOrUpdateStatus status = dao.createOrUpdate(item);
                if (status.isUpdated()) {
                    if (Checks.not(onlyUploadToServer)) {
                        app.events2.EventBus.getInstance().post(new ChatHolderThree(item));
                    }
                }
            } else {
                // Only new rows get a fresh hash, so an already stored row keeps the hash callers
                // may have used to find it.
                refreshDuplicateHash(item);
                CreateOrUpdateStatus status = dao.createOrUpdate(item);
                // For a newly created row, sent-state chats post ChatHolder and all other states
                // post ChatHolderTwo, again skipped in upload-only saves.
                if (status.isCreated()) {
                    if (Checks.not(onlyUploadToServer)) {
                        if (ModelChat.isInSentState(item)) {
                            app.events2.EventBus.getInstance().post(new ChatHolder(item));
                        } else {
                            app.events2.EventBus.getInstance().post(new ChatHolderTwo(item));
                        }
                    }
                }
            }
            // When the chat carries media, a MediaAnswerItem for the first entry is posted on the
            // greenrobot bus, both for new and for updated rows.
            if (Checks.hasItems(item.getMedia()) && Checks.isNotNull(item.getMedia().get(0))) {
                MediaAnswerItem mediaAnswerItem = new MediaAnswerItem(item.getChatId().toString(), item.getMedia().get(0), item.getName());
                EventBus.getDefault().post(mediaAnswerItem);
            }
        } catch (SQLException e) {
            AppUtils.logException(e);
            e.printStackTrace();
        }

        // Logged whether or not the write above succeeded, since SQL failures are caught before
        // this point.
        Logger.log("SendChatJob", item.getChatId() + " chat id of Chat saved as " + item.getStatus());
        Logger.log("SendChatJob", item.getHash() + " hash id of Chat saved as " + item.getStatus());
    }

    /**
     * True only when at least one row has this chat id. A query failure also gives false, so
     * callers cannot tell an error from absence.
     */
    public boolean existsChatId(UUID chatId) {
        try {
            long n = dao.queryBuilder().where().eq("chatId", chatId).countOf();
            if (n > 0)
                return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every chat row of the group in one prepared delete; a failure is logged and printed,
     * not thrown.
     */
    public void deleteByGroupId(UUID id) {
        try {
            DeleteBuilder<ModelChat, UUID> b = dao.deleteBuilder();
            b.where().eq("groupId", id);
            dao.delete(b.prepare());
        } catch (SQLException e) {
            Log.d("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the chat's id and returns the number of rows removed. SQL failures propagate to
     * the caller.
     */
    public int deleteChat(ModelChat chat) throws SQLException {
        int deletedRows = dao.delete(chat);
        // ChatWrapper is posted only when a row was actually removed, so deleting an unstored chat
        // notifies nobody.
        if (deletedRows > 0) {
            if (chat instanceof ModelChat) {
                app.events2.EventBus.getInstance().post(new ChatWrapper(chat));
            }
        }
        return deletedRows;
    }

    /**
     * Every chat row, or null when the query throws.
     */
    public ArrayList<ModelChat> getAll() {
        try {
            return (ArrayList<ModelChat>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * FORM rows of the group whose status is SUBMISSION_FAILED, or null on failure.
     */
    public ArrayList<ModelChat> getFailedFormsInGroup(UUID groupId) {
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().where();
            w.eq("status", "SUBMISSION_FAILED")
                    .and().eq("groupId", groupId)
                    .and().eq("type", "FORM");
            return (ArrayList<ModelChat>) w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds media-type, group and non-archived conditions on one Where, newest first; SQL
     * failures propagate.
     */
    public List<ModelChat> getAttachmentsInGroup(UUID groupId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        Where<ModelChat, UUID> or = where.eq("type", "IMAGE").or().eq("type", "AUDIO").or().eq("type", "VIDEO").or().eq("type", "FILE");
        where.and().eq("groupId", groupId);
        where.and().eq("archived", false);
        return where.query();
    }

    /**
     * FORM rows in SENT status across all groups, or null on failure.
     */
    public ArrayList<ModelChat> getSentForms() {
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().where();
            w.eq("status", "SENT")
                    .and().eq("type", "FORM");
            return (ArrayList<ModelChat>) w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First row of the group with the given type. Without an ordering, which matching row comes
     * first is up to the database; null when none match or the query fails.
     */
    public ModelChat findFirstByGroupAndType(UUID groupId, String type) {
        ModelChat chat = null;
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().where();
            w.eq("groupId", groupId)
                    .and().eq("type", type);
            chat = w.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chat;
    }


    /**
     * Group rows inside a localTimestamp range, restricted to the given chat ids, newest first.
     * Returns null if building the Where throws before it is assigned.
     */
    public Where<ModelChat, UUID> whereInGroupInRange(UUID groupId, ArrayList<UUID> listOfChatIds,
                                                     ArrayList<Long> range, int limit) {
        Where<ModelChat, UUID> w = null;
        try {
            QueryBuilder<ModelChat, UUID> queryBuilder = dao.queryBuilder().orderBy("localTimestamp", false);
            // A limit of 0 or less means no limit.
            if (limit > 0)
                queryBuilder = queryBuilder.limit((long) limit);
            w = queryBuilder.where();
            w.eq("groupId", groupId);
            // A non-empty range must hold at least two entries, read as inclusive from and to. An
            // empty range covers 0 up to the current time in milliseconds.
            if (range.size() > 0)
                w.and().between("localTimestamp", range.get(0), range.get(1));
            else
                w.and().between("localTimestamp", 0, System.currentTimeMillis());
            if (listOfChatIds != null && listOfChatIds.size() > 0) {
                try {
                    w.and().in("chatId", listOfChatIds);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // A random id matches nothing, so an empty id list yields no chats
                w.and().eq("chatId", UUID.randomUUID());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return w;
    }


    /**
     * Rows of the group whose chat id is in listOfIds, newest first, or null on failure.
     */
    public List<ModelChat> getByIds(UUID groupId, ArrayList<UUID> listOfIds) {
        ApplicationFile applicationFile = ApplicationFile.getInstance();
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().orderBy("localTimestamp", false).where();
            w.eq("groupId", groupId);
            w.and().in("chatId", listOfIds);
            return w.query();
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Like getByIds but ordered and bounded by serverTimestamp: rows strictly older than
     * serverTimeStamp, at most limit of them.
     */
    public List<ModelChat> getByIdsBeforeServer(UUID groupId, ArrayList<UUID> listOfIds, long limit, long serverTimeStamp) {
        ApplicationFile applicationFile = ApplicationFile.getInstance();
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().orderBy("serverTimestamp", false)
                    .limit(limit).where();
            w.eq("groupId", groupId);
            w.and().in("chatId", listOfIds).and().lt("serverTimestamp", serverTimeStamp);
            return w.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tasks of the group assigned to the logged-in user, by status label, newest first by
     * serverTimestamp. "In Progress/Pending" also accepts rows whose workFlowStatus is In
     * Progress.
     */
    public List<ModelChat> getTasksByStatus(UUID groupId, String status, Long limit) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("serverTimestamp", false).limit(limit).where();

        // The ternary chooses one clause per status label; and(...) then joins group, status and
        // isAssignedToMe.
        Where<ModelChat, UUID> where1 = where.and(where.eq("groupId", groupId),
           status.equals("In Progress/Pending") ?
                    where.in("taskStatus", Arrays.asList("In Progress", "Not Started")).or().eq("workFlowStatus", "In Progress") :
                    status.equals("Declined/Aborted") ? where.in("taskStatus", Arrays.asList("Declined", "Aborted")) :
                            where.eq("taskStatus", status),
                where.eq("isAssignedToMe", true));
        return where1.query();
    }

    /**
     * Same status mapping as getTasksByStatus, but rows are selected by taskId equal to userId
     * instead of isAssignedToMe. Ordered by localTimestamp, not server time.
     */
    public List<ModelChat> getTasksByStatusForUser(UUID groupId, UUID userId, String status, Long limit) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();
        Where<ModelChat, UUID> where1 = where.and(where.eq("groupId", groupId),
                status.equals("In Progress/Pending") ?
                        where.in("taskStatus", Arrays.asList("In Progress", "Not Started")).or().eq("workFlowStatus", "In Progress") :
                        status.equals("Declined/Aborted") ?
                                where.in("taskStatus", Arrays.asList("Declined", "Aborted")) : where.eq("taskStatus", status),
                where.eq("taskId", userId));
        return where1.query();
    }

    /**
     * FORM rows of the group, newest first, optionally narrowed by the "Contains" entry of the
     * filter map. Any failure, including an unexpected value type in the map, gives null.
     */
    public List<ModelChat> getFormsMatchingFilter(UUID groupId, HashMap mapOfFilter) {
        ApplicationFile applicationFile = ApplicationFile.getInstance();
        Preferences c = applicationFile.getPreferences();
        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().orderBy("localTimestamp", false).where();
            w.eq("groupId", groupId);
            w.and().eq("type", "FORM");
            // The filter's answer is a map: a "Contains" key gives a substring LIKE on text,
            // otherwise the "Equals" value must match text exactly.
            if (mapOfFilter.get("Contains") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Contains");
                HashMap answer = (HashMap) filter.getAnswer();

                if (answer.containsKey("Contains")) {
                    String value = (String) answer.get("Contains");
                    w.and().like("text", "%" + value + "%");

                } else {
                    String value = (String) answer.get("Equals");
                    w.and().eq("text", value);
                }
            }

            return w.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null hash returns null without querying; otherwise the first row with that hash, or null.
     */
    public ModelChat findByHash(String hash) {
        if (hash == null)
            return null;
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().where();
            where.eq("hash", hash);
            return where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The row with this chat id, or null when absent or on failure; saveChat uses it to decide
     * between update and create.
     */
    public ModelChat findByChatId(UUID chatId) {
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().where();
            where.eq("chatId", chatId);
            return where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * TEXT, IMAGE, AUDIO, VIDEO, FILE and NOTIFICATION rows of the group older than timestamp,
     * newest first, at most limit rows.
     */
    public Where<ModelChat, UUID> getMessagesBefore(UUID groupId, long limit, long timestamp) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where();
        Where<ModelChat, UUID> messageTypes = where.or(
                where.eq("type", "TEXT"), where.eq("type", "IMAGE"),
                where.eq("type", "AUDIO"), where.eq("type", "VIDEO"),
                where.eq("type", "FILE"), where.eq("type", "NOTIFICATION")
        );
        where.and(where.eq("groupId", groupId), messageTypes);
        where.and().lt("localTimestamp", timestamp);
        return where;

    }

    /**
     * Group rows narrowed by whichever filters the map holds. Each present key adds one ANDed
     * condition and other keys are ignored. Returns null on any exception, including a
     * ClassCastException from an answer of the wrong type.
     */
    public List<ModelChat> getChatsByFilter(UUID groupId, HashMap mapOfFilter) {
        ApplicationFile applicationFile = ApplicationFile.getInstance();
        Preferences c = applicationFile.getPreferences();

        try {
            Where<ModelChat, UUID> w = dao.queryBuilder().orderBy("localTimestamp", false).where();
            w.eq("groupId", groupId);
            // "Chats": an answer of FORM, in any letter case, selects type FORM; any other answer
            // is matched against the mode column.
            if (mapOfFilter.get("Chats") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Chats");
                String answer = (String) filter.getAnswer();
                if (Checks.stringsEqualIgnoreCase("FORM", answer))
                    w.and().eq("type", "FORM");
                else
                    w.and().eq("mode", answer);

            }
            // "Date": the answer map's from and to bound localTimestamp inclusively.
            if (mapOfFilter.get("Date") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Date");
                HashMap answer = (HashMap) filter.getAnswer();
                w.and().between("localTimestamp", answer.get("from"), answer.get("to"));

            }
            // "Chat Type" and "Sender" take lists, matched with IN on type and fromUserId.
            if (mapOfFilter.get("Chat Type") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Chat Type");
                ArrayList<String> answer = (ArrayList) filter.getAnswer();
                w.and().in("type", answer);
            }
            if (mapOfFilter.get("Sender") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Sender");
                ArrayList<String> answer = (ArrayList) filter.getAnswer();
                w.and().in("fromUserId", answer);
            }
            // "Contains" works as in getFormsMatchingFilter: the Contains key gives a substring
            // LIKE, otherwise Equals gives an exact match.
            if (mapOfFilter.get("Contains") != null) {
                ModelFilter filter = (ModelFilter) mapOfFilter.get("Contains");
                HashMap answer = (HashMap) filter.getAnswer();

                if (answer.containsKey("Contains")) {
                    String value = (String) answer.get("Contains");
                    w.and().like("text", "%" + value + "%");

                } else {
                    String value = (String) answer.get("Equals");
                    w.and().eq("text", value);
                }

            }
            return w.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Newest child chats of a parent form answer in the group, at most limit rows, or null on
     * failure.
     */
    public List<ModelChat> getChildChats(UUID groupId, UUID parentFormId, long limit) {
        try {
            return dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where()
                    .eq("groupId", groupId).and()
                    .eq("parentFormAnswerId", parentFormId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DRAFT FORM rows of the group whose formName equals formId, newest first.
     */
    public ArrayList<ModelChat> getDraftForms(UUID groupId, String formId) {
        try {
            return (ArrayList<ModelChat>) dao.queryBuilder().orderBy("localTimestamp", false).where()
                    .eq("status", "DRAFT").and()
                    .eq("groupId", groupId).and()
                    .eq("formName", formId).and()
                    .eq("type", "FORM").query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Unlike most lookups here, failure gives an empty list rather than null.
        return new ArrayList<>();
    }


    /**
     * Group search: non-archived rows other than NOTIFICATION and ABOUT_GROUP, oldest first, whose
     * text contains the given text, narrowed by the optional filter. Chats whose comments match
     * are added through mListOfChatIds.
     */
    public Where<ModelChat, UUID> whereSearchInGroup(UUID groupId, String text, ArrayList<UUID> mListOfChatIds,
                                                     ChatSearchFilterModel modelChatSearchFilter) throws SQLException {

        // The group condition is started here so typeWhere and archiveTrue are built on top of it.
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", true).where().eq("groupId", groupId);
        Where<ModelChat, UUID> typeWhere = where.ne("type", "NOTIFICATION").and().ne("type", "ABOUT_GROUP");
        Where<ModelChat, UUID> archiveTrue = where.ne("archived", true);
        if (text != null && !text.isEmpty()) {
            where.and().like("text", "%" + text + "%");
        }
        where.and(where,
                typeWhere,
                archiveTrue);
        // Each filter part is applied only when set; an unset part does not restrict the search.
        if (modelChatSearchFilter != null) {
            ArrayList<String> chatTypeList = modelChatSearchFilter.getTypeList();
            if (Checks.hasItems(chatTypeList)) {
                ArrayList<String> typeList = new ArrayList<>();
                // Types are upper-cased to match the stored values, so "image" from the filter
                // matches IMAGE.
                for (String string : chatTypeList) {
                    typeList.add(string.toUpperCase());
                }
                where.and().in("type", typeList);
            }
            ArrayList<GroupMembersIdentifierPojo> groupMemberList = modelChatSearchFilter.getGroupMemberList();
            if (Checks.hasItems(groupMemberList)) {
                ArrayList<UUID> senderIds = new ArrayList<>();
                // Member ids are parsed with UUID.fromString, which throws
                // IllegalArgumentException for a malformed id and aborts the search.
                for (GroupMembersIdentifierPojo pojo : groupMemberList) {
                    senderIds.add(UUID.fromString(pojo.getId()));
                }
                where.and().in("fromUserId", senderIds);
            }
            // Both bounds are inclusive: ge for the start time and le for the end time.
            if (Checks.isNotNull(modelChatSearchFilter.getFormTimeStamp())) {
                where.and(where, where.ge("localTimestamp", modelChatSearchFilter.getFormTimeStamp()));
            }
            if (Checks.isNotNull(modelChatSearchFilter.getToTimeStamp())) {
                where.and(where, where.le("localTimestamp", modelChatSearchFilter.getToTimeStamp()));
            }
        }

        // Comment matches are looked up only when no filter narrows the search, so a filtered
        // search does not return chats on the strength of their comments.
        if (modelChatSearchFilter == null || modelChatSearchFilter.isEmpty()) {
            List<ModelComment> dbComments = getConnectionSource().getCommentDao().whereCommentsMatching(groupId, text).query();
            //This will provide list of all chatids which contain the comments
            Set<UUID> commentChatIds = new HashSet<>();
            if (Checks.hasItems(dbComments)) {
                for (ModelComment comment : dbComments) {
                    if (comment != null && comment.getChatId() != null) {
                        commentChatIds.add(comment.getChatId());
                    }
                }
            }

            // The caller's list is extended in place; ids it already held stay, and a set removes
            // duplicates among the comment ids.
            if (!commentChatIds.isEmpty()) {
                mListOfChatIds.addAll(new ArrayList<>(commentChatIds));
            }
        }
        // The or is added last, so a row also matches by id alone. A chat whose comment contains
        // the text appears even when its own text does not.
        if ((text != null && !text.isEmpty()) && mListOfChatIds != null && mListOfChatIds.size() > 0) {
            where.or().in("chatId", mListOfChatIds);
        }
        return where;
    }

    /**
     * Unlinked rows of the group newer than lastMessageTimestamp, newest first, with no limit.
     */
    public Where<ModelChat, UUID> whereUnlinkedInGroupAfter(UUID groupId, long lastMessageTimestamp) throws SQLException {
        return dao.queryBuilder().orderBy("localTimestamp", false).where()
                .eq("groupId", groupId).and()
                .eq("linked", false)
                .and()
                .gt("localTimestamp", lastMessageTimestamp);

    }

    /**
     * Unlinked rows of the group strictly older than lastMessageTimestamp, newest first, at most
     * limit rows.
     */
    public Where<ModelChat, UUID> whereUnlinkedInGroupBefore(UUID groupId, long limit, long lastMessageTimestamp) throws SQLException {
        return dao.queryBuilder().orderBy("localTimestamp", false).limit(limit).where()
                .eq("groupId", groupId).and()
                .eq("linked", false)
                .and()
                .lt("localTimestamp", lastMessageTimestamp);
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static ChatDao create(Dao<ModelChat, UUID> dao, AppContainer appContainer) {
        return new ChatDao(dao, appContainer);
    }

    /**
     * @see ChatDao#saveChat(ModelChat, boolean)
     */
    public void saveChat(final ModelChat message) {
        saveChat(message, false);
    }
    /**
     * Exposes the underlying ORMLite DAO for callers that need operations not wrapped here.
     */
    public Dao<ModelChat, UUID> getDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----

    /**
     * A form's chat has the answer's id as its chat id.
     */
    public ModelChat findChatByAnswerId(UUID answerId) throws SQLException {
        // queryForId looks up by the table's id column and gives null when no row has that id.
        return dao.queryForId(answerId);
    }

    /**
     * The latest chat of the group, or null when the query fails.
     */
    public ModelChat findChatByGroupId(UUID groupId) {
        // Turns the SQLException of findLatestInGroup into a printed trace and null, so callers
        // cannot tell an empty group from a failure.
        try {
            return findLatestInGroup(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All unseen, unlinked rows of the group (messages and forms together). Gives 0 on failure.
     */
    public Integer getUnreadCount(ModelGroup group) {
        try {
            // countOf counts in the database instead of loading rows, unlike countUnseenForms.
            return (int) whereUnseenInGroup(group.getGroupId()).countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The first page of a task's chats in the group with the given status: like
     * getTasksInGroup with no time bound.
     */
    public List<ModelChat> findTaskChats(UUID groupId, UUID taskId, String status, int limit) throws SQLException {
        // Long.MAX_VALUE as the time bound lets every stored serverTimestamp pass the
        // strictly-less check. The int limit is widened, so 20 becomes 20L.
        return getTasksInGroup(groupId, taskId, status, Long.MAX_VALUE, (long) limit);
    }

    /**
     * The next page of a task's chats, strictly older than lastTimestamp.
     */
    public List<ModelChat> findTaskChatsBefore(UUID groupId, UUID taskId, String status, long lastTimestamp, int limit) throws SQLException {
        return getTasksInGroup(groupId, taskId, status, lastTimestamp, (long) limit);
    }

    /**
     * Every row of the group, newest first.
     */
    public Where<ModelChat, UUID> getAllGroupChatsQuery(UUID groupId) throws SQLException {
        // SelectArg binds the group id as a statement argument when the query is prepared.
        return dao.queryBuilder().orderBy("localTimestamp", false).where()
                .eq("groupId", new SelectArg(groupId));
    }

    /**
     * Every row of the one-to-one conversation between the logged-in user and the contact, newest
     * first.
     */
    public Where<ModelChat, UUID> getAllContactChatsQuery(UUID contactId) throws SQLException {
        // The logged-in user id is read once and bound in both directions of the conversation.
        UUID userId = getConnectionSource().getPreferences().getLoggedInUserId();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.or(
                where.eq("toUserId", new SelectArg(userId)).and().eq("fromUserId", new SelectArg(contactId)),
                where.eq("toUserId", new SelectArg(contactId)).and().eq("fromUserId", new SelectArg(userId))
        );
        return where;
    }

    /**
     * True when the id names a stored group (a group chat rather than a one-to-one one).
     */
    public boolean isGroup(UUID id) {
        // A null id returns false without querying.
        if (id == null)
            return false;
        try {
            // Only the group table is checked; an id that names a contact, or no row at all, gives
            // false.
            return getConnectionSource().getGroupRepository().getDao().idExists(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The attachments of the one-to-one conversation with the user (see getAttachmentsWithUser).
     * Gives an empty list on failure.
     */
    public List<ModelChat> getChatsForUser(UUID contactId) {
        try {
            return getAttachmentsWithUser(contactId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Rows whose hash is missing or equal to their chat id, which findByHash cannot tell apart;
     * the migration gives each a new hash. Gives an empty list on failure.
     */
    public List<ModelChat> getChatsForMigration() {
        try {
            Where<ModelChat, UUID> where = dao.queryBuilder().where();
            where.or(where.isNull("hash"), where.eq("hash", new ColumnArg("chatId")));
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Deletes the chat with this id, if stored (posting ChatWrapper as deleteChat does). A failure
     * is only printed.
     */
    public void removeChat(UUID chatId) {
        try {
            // Looking the chat up first means an unknown id does nothing and posts no event.
            ModelChat chat = findByChatId(chatId);
            if (chat != null) {
                deleteChat(chat);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * One page of the group's FORM rows, newest first: pageSize rows after skipping offset rows.
     */
    public Where<ModelChat, UUID> getGroupChatsQuery(UUID groupId, long offset, long pageSize) throws SQLException {
        // Offset paging: offset 40 with pageSize 20 returns the 41st to 60th newest FORM rows of
        // the group.
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false)
                .offset(offset).limit(pageSize).where();
        where.and(where.eq("groupId", new SelectArg(groupId)), where.eq("type", "FORM"));
        return where;
    }

    /**
     * One page of the FORM and NOTIFICATION rows of the one-to-one conversation with the contact,
     * newest first: pageSize rows after skipping offset rows.
     */
    public Where<ModelChat, UUID> getContactChatsQuery(UUID contactId, long offset, long pageSize) throws SQLException {
        // Same offset paging as getGroupChatsQuery, applied to the two-direction conversation with
        // the contact.
        UUID userId = getConnectionSource().getPreferences().getLoggedInUserId();
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false)
                .offset(offset).limit(pageSize).where();
        Where<ModelChat, UUID> unionWhere = where.or(
                where.eq("toUserId", new SelectArg(userId)).and().eq("fromUserId", new SelectArg(contactId)),
                where.eq("toUserId", new SelectArg(contactId)).and().eq("fromUserId", new SelectArg(userId))
        );
        Where<ModelChat, UUID> typeWhere = where.or(where.eq("type", "FORM"), where.eq("type", "NOTIFICATION"));
        where.and(unionWhere, typeWhere);
        return where;
    }

    /**
     * One page of the group's TEXT, IMAGE, AUDIO, VIDEO, FILE and NOTIFICATION rows, newest first:
     * pageSize rows after skipping offset rows.
     */
    public Where<ModelChat, UUID> getGroupMessagesQuery(UUID groupId, long offset, long pageSize) throws SQLException {
        // Same message types as getMessagesBefore, but paged by offset and limit instead of a
        // timestamp bound.
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false)
                .offset(offset).limit(pageSize).where();
        Where<ModelChat, UUID> messageTypes = where.or(
                where.eq("type", "TEXT"), where.eq("type", "IMAGE"),
                where.eq("type", "AUDIO"), where.eq("type", "VIDEO"),
                where.eq("type", "FILE"), where.eq("type", "NOTIFICATION")
        );
        where.and(where.eq("groupId", new SelectArg(groupId)), messageTypes);
        return where;
    }
}
