/*
 * Receives Firebase data messages, copies their string pairs into a Bundle and routes them through
 * one entry point that records each notification by id before handing it to a type-specific
 * handler. handleNotification handles both pushed copies and sync copies, which
 * NotificationHelper.isFromSync tells apart, and decides from the stored record whether to
 * dispatch. dispatchNotification then forces a login, defers to a server sync when the payload is
 * partial, or calls the handler chosen by the type string. Member and admin changes that concern
 * the logged-in user also queue a background job that deletes chats for the group.
 */
package com.callevik.android.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import notification.AdminRemovedHandler;
import notification.ArrayFormFieldInterface;
import notification.AttachmentAdapter;
import app.notification.BulkUploadHandler;
import app.notification.ChatHandler;
import app.notification.ChatMessageHandler;
import app.notification.ChatNotificationHandler;
import app.notification.ChatNotificationHandler2;
import app.notification.CommentHandler;
import app.notification.CompanyConfigHandler;
import app.notification.ContactImageHandler;
import app.notification.FormAnswerDeleteHandler;
import notification.FormAnswerDraftHandler;
import app.notification.FormAnswerHandler;
import app.notification.FormArchiveHandler;
import app.notification.FormUpdateHandler;
import app.notification.GroupImageReset;
import app.notification.GroupMemberHandler;
import app.notification.GroupMembersUpdateHandler;
import app.notification.GroupModulesHandler;
import app.notification.GroupNotificationHandler;
import app.notification.GroupTagHandler;
import app.notification.GroupTagRemover;
import app.notification.GroupUpdateHandler;
import app.notification.InviteContactHandler;
import app.notification.LikePostHandler;
import app.notification.MediaDeleteHandler;
import notification.MemberAddedHandler;
import app.notification.MemberLeftHandler;
import app.notification.MemberRemovedHandler;
import notification.NavigationNodeDeleteHandler;
import app.notification.NavigationNodeHandler;
import notification.NewGroupImageHandler;
import app.notification.NewsFeedPostHandler;
import app.notification.QuickFilterDeleteHandler;
import app.notification.QuickFilterSaveHandler;
import app.notification.TrackerDeleteHandler;
import app.notification.TrackerHandler;
import app.notification.TrackerNotificationHandler;
import app.notification.UnlikePostHandler;
import app.notification.UserProfileHandler;
import app.notification.UserProfileHandler2;
import app.notification.UserSyncHandler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;
import com.callevik.android.Jobs.JobSendGCMTokenToServer;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.delete.DeleteChatsOnRoleUpdateJob;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import logging.Logger;
import api.ApiClient;
import navigation.AppContainer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Hilt-injected Firebase service: HiltMessagingService builds the component and injects this
 * instance during onCreate, before messages are handled.
 */
public class SPGCMListenerService extends HiltMessagingService {

    /**
     * Set through ServiceFieldInjector during injection and only forwarded to handlers that take a
     * mapper; handlers here that take only a bundle read the application's mapper instead.
     */
    ObjectMapper objectMapper;
    /**
     * Set the same way; onMessageReceived and handleMemberNotification read ApplicationFile's
     * preferences directly instead.
     */
    Preferences preferences;

    /**
     * Adds nothing; super.onCreate performs injection before FirebaseMessagingService's own
     * onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Queues the job in the background and returns at once, so chat deletion runs outside the
     * synchronized handling of the notification.
     */
    private static void deleteChatsOnRoleUpdate(UUID groupId, String message){
        ApplicationFile.getInstance().jobManager.addJobInBackground(new DeleteChatsOnRoleUpdateJob(groupId, message));
    }


    /**
     * Static synchronized, so calls are serialized on the class: the processed check and the save for
     * one id cannot interleave with another delivery of the same id. Any exception thrown while
     * handling, including one from a missing "type", is logged and dropped here.
     */
    public static synchronized void handleNotification(Bundle bundle, Context context, ObjectMapper mapper, Preferences preferences) {
        try {
            String type = bundle.getString("type");
            Log.d("logCatNotification", "Processing notification of type" + type);
            // The record is built from the bundle so its id can be checked against stored
            // notifications before anything else happens.
            ModelNotification notification = new ModelNotification(bundle);
            // Only direct pushes are logged with their id; sync copies skip this log line.
            if (!NotificationHelper.isFromSync(bundle)) {
                Logger.log("DEVTAG FCM notif ", notification.getNotificationId().toString());
            }
            // Only a notification not yet marked processed is saved and dispatched; a stored,
            // unprocessed copy (a push that only scheduled a sync) is dispatched again. A processed
            // one is not dispatched again, and if it came from sync it is only marked processed.
            if (!AppContainer.componentHolder.get().getNotificationRepository().isNotificationProcessed(notification.getNotificationId())) {
                // A stored record with this id exists when an earlier delivery was saved but not
                // marked processed, for example one whose partial payload only scheduled a sync.
                ModelNotification mod = AppContainer.componentHolder.get().getNotificationRepository().findNotification(notification.getNotificationId());
                if (mod != null) {
                    // The stored copy, not the fresh one, is saved again, so its fields are kept;
                    // for NEW_ALARM the data is replaced with the newly delivered payload and
                    // saved a second time.
                    AppContainer.componentHolder.get().getNotificationRepository().saveNotification(mod);
                    if (type.equals("NEW_ALARM")) {
                        mod.setData(notification.getData());
                        mod.save();
                    }
                } else
                    AppContainer.componentHolder.get().getNotificationRepository().saveNotification(notification);
                // Dispatch follows the save and runs inside this synchronized method, so a second
                // delivery of the same id waits until the handler returns.
                dispatchNotification(type, bundle, mapper, preferences);
            } else {
                if (NotificationHelper.isFromSync(bundle))
                    NotificationHelper.markNotificationProcessed(bundle);
            }
        } catch (Exception e) {
            // Caught here so one bad notification never propagates to onMessageReceived or another
            // caller.
            AppUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a notification to the handler for its type.
     *
     * @param type        notification type
     * @param bundle      notification payload
     * @param mapper      object mapper passed to handlers that parse the payload
     * @param preferences preferences passed to handlers
     */
    private static void dispatchNotification(String type, Bundle bundle, ObjectMapper mapper, Preferences preferences) {
        String data;
        Log.d("logCatNotification", "Receiver of type " + type + " called");
        // An absent data key becomes an empty string, so the comparison below cannot fail on null.
        data = bundle.getString("data", "");
        // Either case forces a login: the notification is marked processed first and no type
        // handler runs.
        if (data.equals("DATA_UNAVAILABLE") || type.equals("FORCED_LOGOUT")) {
            NotificationHelper.markNotificationProcessed(bundle);
            ApiClient.redirectToLogin();
        } else {
            // parseBoolean ignores case and gives false for null, so only a partialPayload such as
            // true or TRUE defers; the early return leaves the stored record unprocessed, so the
            // full copy from the scheduled sync can be dispatched again.
            if (Boolean.parseBoolean((String) bundle.get("partialPayload"))) {
                Log.e("partial payload", "partial payload");
                Log.d("logCatNotification", "Notification data too large, calling sync to receive entire data");
                Logger.log("DEVTAG Sync notif triggered by ", (String) bundle.get("notificationId"));
                NotificationSyncWorker.scheduleSync(true);
                return;
            }
            // Debug logging of sync copies is wrapped in a Throwable catch so a logger failure
            // cannot stop dispatch.
            try {
                if (NotificationHelper.isFromSync(bundle))
                    CallevikLogger.getInstance().logDebug("Notification Type: " + type + " :: data :: " + bundle);
            } catch (Throwable e) {
                CallevikLogger.getInstance().logError(e);
            }
            // Stacked labels share one handler; most handlers in this package mark the bundle
            // processed in a finally block, so most cases add nothing after the call.
            switch (type) {
                case "MEDIA_REMOVED":
                    MediaDeleteHandler.handleMediaDeleted(bundle);
                    break;
                case "MEMBER_REMOVED":
                    MemberRemovedHandler.handleMemberRemoved(bundle);
                    // MEMBER_REMOVED marks the bundle processed right after its handler and before
                    // the chat check.
                    NotificationHelper.markNotificationProcessed(bundle);
                    // This and the other member and admin cases below run the chat-deletion check
                    // with the type string as its message.
                    handleMemberNotification(bundle, type);
                    break;
                case "MEMBER_LEFT":
                    MemberLeftHandler.handleMemberLeft(bundle);
                    handleMemberNotification(bundle, type);
                    break;
                case "POST_DELETED":
                    PostDeletedHandler.handlePostDeleted(bundle);
                    break;
                case "LIKE_REMOVED":
                    UnlikePostHandler.handle(bundle);
                    break;
                case "FAVORITE_NAVIGATION_NODE_DELETED":
                case "NAVIGATION_NODE_DELETED":
                    NavigationNodeDeleteHandler.handle(bundle);
                    break;
                case "TRACKER_REMOVED":
                    TrackerDeleteHandler.handle(bundle);
                    break;
                case "MEMBER_EDITED":
                    MemberEditedHandler.handleMemberEdited(bundle);
                    break;
                case "QUICK_FILTER_DELETED":
                    QuickFilterDeleteHandler.handle(bundle);
                    break;
                case "GROUP_CHAT_DELETED":
                case "USER_CHAT_DELETED":
                    ChatHandler.handle(bundle, type);
                    break;
                case "DELETE_GROUP_PROFILE_IMAGE":
                    GroupImageReset.handle(bundle);
                    break;
                case "ASSIGNEE_REMOVED":
                case "FORM_ANSWER_ARCHIVED":
                    FormAnswerDeleteHandler.handle(bundle);
                    break;
                case "DIRECTORY_DELETED":
                    DirectoryDeletedHandler.handleDirectoryDeleted(bundle);
                    break;
                case "TRACKER_EDITED":
                case "TRACKER_ADDED":
                    TrackerNotificationHandler.handle(bundle);
                    break;
                case "TRACKER_STARTED":
                case "TRACKER_STOPPED":
                    TrackerHandler.handle(bundle);
                    break;
                case "NAVIGATION_NODE_UPDATED":
                case "NAVIGATION_NODE_CREATED":
                    NavigationNodeHandler.handleNavigationNode(bundle);
                    break;
                case "INVITATION_ACCEPT":
                    ArrayFormFieldInterface.handle(bundle);
                    break;
                case "BULK_ANSWER_SUBMISSION":
                    BulkUploadHandler.handle(bundle);
                    break;
                case "FORM_ARCHIVED":
                    FormArchiveHandler.handle(bundle);
                    break;
                case "NEW_SUPERADMIN":
                case "NEW_ADMIN":
                    GroupMemberHandler.handle(bundle);
                    handleMemberNotification(bundle, type);
                    break;
                case "MEDIA_ADDED":
                    MediaAddedHandler.handleMediaAdded(bundle);
                    break;
                case "USER_CHAT":
                    ChatMessageHandler.handle(bundle);
                    break;
                case "MEMBER_ADDED":
                    MemberAddedHandler.handle(bundle, mapper, preferences);
                    handleMemberNotification(bundle, type);
                    break;
                case "SUPERADMIN_REMOVED":
                case "ADMIN_REMOVED":
                    AdminRemovedHandler.handle(bundle, mapper, preferences);
                    handleMemberNotification(bundle, type);
                    break;
                case "NEW_USER_IMAGE":
                    ContactImageHandler.handle(bundle);
                    break;
                case "PROFILE_ADDED":
                case "PROFILE_APPROVED":
                    UserProfileHandler.handle(bundle);
                    break;
                case "POST_ADDED":
                    NewsFeedPostHandler.handle(bundle);
                    break;
                // NEW_ALARM is also the one type whose stored data is refreshed in
                // handleNotification before reaching here.
                case "NEW_ALARM":
                case "ALERT_RECEIVED":
                    NotificationHelper.handleAlertNotification(bundle);
                    break;
                case "TAG_DISSOCIATED_FROM_GROUP":
                    GroupTagRemover.handle(bundle);
                    break;
                case "BULK_FORM_ARCHIVED":
                    BulkFormArchiveHandler.handleFormsArchived(bundle);
                    break;
                case "TAG_ASSOCIATED_WITH_GROUP":
                    GroupTagHandler.handle(bundle);
                    break;
                case "NEW_GROUP_IMAGE":
                    NewGroupImageHandler.handle(bundle);
                    break;
                case "FORM_ANSWER_FORWARDED":
                    FormAnswerHandler.handle(bundle);
                    break;
                case "INVITATION":
                    AttachmentAdapter.handle(bundle);
                    break;
                case "FORM_ANSWER_DRAFT":
                    FormAnswerDraftHandler.handle(bundle, mapper);
                    break;
                case "DIRECTORY_ADDED":
                    DirectoryAddedHandler.handleDirectoryAdded(bundle);
                    break;
                case "MODULE_ADDED":
                case "MODULE_REMOVED":
                    GroupModulesHandler.handleGroupModulesChanged(bundle);
                    break;
                case "GROUP_UPDATED":
                    GroupUpdateHandler.handleGroupUpdate(bundle, mapper, preferences);
                    break;
                case "GROUP_CREATED":
                case "JOINED_GROUP_AS_GUEST":
                    GroupNotificationHandler.handleGroupNotification(bundle, mapper, preferences);
                    break;
                case "COMPANY_UPDATED":
                    CompanyConfigHandler.handle(bundle, mapper, preferences);
                    break;
                case "FORCED_UPDATE":
                    // Shows the update prompt and marks the bundle processed, with no payload
                    // parsing.
                    NotificationHelper.showUpdateAppNotification();
                    NotificationHelper.markNotificationProcessed(bundle);
                    break;
                case "FORM_ANSWER_UPDATED":
                    ChatNotificationHandler.process(bundle, mapper, preferences);
                    break;
                case "GROUP_MEMBERS_UPDATED":
                    // Member list changes are applied only from a sync copy; a direct push just
                    // schedules a sync and handles nothing itself.
                    if (NotificationHelper.isFromSync(bundle))
                        GroupMembersUpdateHandler.handleGroupMembersUpdate(bundle);
                    else
                        NotificationSyncWorker.scheduleSync(true);
                    break;
                case "QUICK_FILTER_UPDATED":
                case "QUICK_FILTER_CREATED":
                    QuickFilterSaveHandler.handle(bundle);
                    break;
                // Submitted and updated form answers go to the same processor.
                case "FORM_ANSWER_SUBMITTED":
                    ChatNotificationHandler.process(bundle, mapper, preferences);
                    break;
                case "GROUP_CHAT_UPDATED":
                case "GROUP_CHAT":
                case "POLL_STOPPED":
                    ChatNotificationHandler2.processChatNotification(type, bundle);
                    break;
                case "USER_PROFILE_UPDATED":
                    UserProfileHandler2.handle(bundle);
                    break;
                case "USER_UPDATED":
                    UserSyncHandler.handle(bundle);
                    break;
                case "FORM_ADDED":
                case "FORM_EDITED":
                    FormUpdateHandler.handleFormUpdate(bundle, mapper, preferences);
                    break;
                case "CANCEL_INVITATION":
                    InviteContactHandler.handle(bundle);
                    break;
                case "ENTITY_COMMENT_ADDED":
                case "GROUP_CHAT_COMMENT":
                    CommentHandler.handle(bundle);
                    break;
                case "LIKE_ADDED":
                    LikePostHandler.handle(bundle);
                    break;
                default:
                    Logger.log("UNKNOWN_TAG", type);
                    // Unknown types are logged under UNKNOWN_TAG, marked corrupt with no
                    // exception, then marked processed so handling ends here.
                    NotificationHelper.markNotificationCorrupt(null, bundle);
                    NotificationHelper.markNotificationProcessed(bundle);
                    break;
            }
        }
    }

    /**
     * Parses the data string as a member; if parsing fails the IOException is printed and nothing
     * else happens.
     */
    private static void handleMemberNotification(Bundle bundle, String message) {
        ModelGroupMember modelGroupMember = null;
	    String data = bundle.getString("data");
        try {
            modelGroupMember = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelGroupMember.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Checks.isNotNull(modelGroupMember)) {
            // Compares the member's user id with the logged-in user's id ignoring case; chats are
            // deleted only for the group of a member event about that user.
            if (Checks.stringsEqualIgnoreCase(modelGroupMember.getUserId().toString(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserIdString())) {
                deleteChatsOnRoleUpdate(modelGroupMember.getGroupId(), message);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // With no application instance, a new ApplicationFile is built and its onCreate called
        // directly before the preferences are read.
        if (ApplicationFile.getInstance() == null) {
            Log.d("Application File", "Application File is null");
            ApplicationFile applicationFile = new ApplicationFile();
            applicationFile.onCreate();
        }
        // Without a logged-in user the message is dropped before it is saved, so it leaves no
        // record.
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserId() == null)
            return;
        Bundle bundle = new Bundle();
        // Every data pair is copied as a string; handlers later read keys such as type, data and
        // partialPayload from this bundle.
        for (Map.Entry<String, String> objectMap : message.getData().entrySet()) {
            bundle.putString(objectMap.getKey(), objectMap.getValue());
        }
        // The context passed is the Application, not this service.
        handleNotification(bundle, getApplication(), objectMapper, preferences);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.log("NEW_TOKEN", s);
        // The new token is logged and a JobSendGCMTokenToServer is queued in the background; the
        // callback returns without waiting for it.
        ApplicationFile.getInstance().jobManager.addJobInBackground(new JobSendGCMTokenToServer());

    }

}
