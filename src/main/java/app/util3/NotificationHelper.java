package app.util3;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.text.HtmlCompat;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.AlertHolder;
import app.events.ChatHolder;
import events.ChatUpdatedEvent;
import app.events.GroupHolder;
import app.filter.NotificationFilter;
import flavor.AppFlavor;
import app.bridatro.AppLogger;
import app.util.Checks;
import app.util.ErrorMessageUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.models.Action;
import com.callevik.android.models.AlertConfig;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.receivers.DimissNotifitionReceiver;
import com.callevik.android.receivers.MarkAsReadContactReceiver;
import com.callevik.android.receivers.MarkAsReadGroupReceiver;
import com.callevik.android.receivers.ReceiverOpenLocationSettings;
import com.callevik.android.receivers.ReplyToContactReceiver;
import com.callevik.android.receivers.RetryFailedChatReceiver;
import com.callevik.android.types.Preferences;
import com.callevik.android.ActivityAssociatedUserAndGroupList;

import com.callevik.android.ui.alerts.AlertResourceReference;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.utils.Content;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Builds, posts and cancels every notification the app shows: chats, comments, alerts, progress,
 * location and group events. Most members are static and read the application singleton from
 * ApplicationFile. Only cancelStaleNotifications uses the context field, so only that method needs
 * an instance.
 */
public class NotificationHelper {

    Context context;
    Preferences preferences;
    AppContainer database;
    /**
     * Each constant is both the channel id and its visible name. Changing one creates a new
     * channel, and the old id keeps the user's settings.
     */
    public static final String NOTIFICATION_CHANNEL_PROGRESS = "Upload Download";
    public static final String NOTIFICATION_CHANNEL_REALTIME_ALERTS = "Realtime Alert Ting";
    public static final String NOTIFICATION_CHANNEL_REALTIME_ALERTS_KEYS = "Realtime Alert Keys";
    public static final String NOTIFICATION_CHANNEL_REALTIME_ALERTS_AURORA = "Realtime Alert Aurora";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA1 = "Urgent Alert Aurora 1";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA2 = "Urgent Alert Aurora 2";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA3 = "Urgent Alert Aurora 3";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS1 = "Urgent Alert Keys 1";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS2 = "Urgent Alert Keys 2";
    public static final String NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS3 = "Urgent Alert Keys 3";
    public static final String NOTIFICATION_CHANNEL_COMPANY_NOTIFICATION = "Company";
    public static final String NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION = "Network";
    public static final String NOTIFICATION_CHANNEL_GROUP_CHAT = "Group Chat";
    public static final String NOTIFICATION_CHANNEL_URGENT_USER_CHAT = "User Chat";
    public static final String NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS = "Mute";

    /**
     * The preferences are read once from the application singleton when the object is built.
     */
    public NotificationHelper(Context context, AppContainer database) {
        this.context = context;
        this.database = database;
        preferences = ApplicationFile.getInstance().getPreferences();
    }

    /**
     * Builds the one-to-one chat notification without posting it. Its notification id and action
     * request codes all use the same value, the low 32 bits of the SHA-256 of the contact's user
     * id. Later messages from the same contact therefore replace the earlier notification, and the
     * receivers can cancel it by that id.
     */
    public static NotificationCompat.Builder buildChatNotification(Context context,Bundle notificationData, ModelContact contact, ModelChat modelChat, NotificationCompat.MessagingStyle style,boolean isSeen) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        BigInteger bi = AppUtils.sha256Hash(contact.getUserId().toString());
        //return to messages list when up button from notification is clicked

        Intent contactListIntent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        contactListIntent.putExtra("_$chats", "_$chats");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
        stackBuilder.addNextIntent(contactListIntent);

        //on notification click this intent is fired - above is for up button
        Intent resultIntent = new Intent(context, ActivityChatScreen.class);
        try {
            resultIntent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        stackBuilder.addNextIntent(resultIntent);
        // The request code is taken from the clock, so two chat notifications for different
        // contacts keep separate PendingIntents. With FLAG_UPDATE_CURRENT, equal intents with the
        // same request code would share one PendingIntent and overwrite its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) (System.currentTimeMillis() & 0xfffffff), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder;
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            String channelId = NotificationHelper.NOTIFICATION_CHANNEL_URGENT_USER_CHAT;
            mBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            String channelId = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            mBuilder = new NotificationCompat.Builder(context, channelId);
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent replyIntent = new Intent(ApplicationFile.getInstance(), ReplyToContactReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelContact", contact);
        bundle.putSerializable("modelChat", modelChat);
        replyIntent.putExtra("notificationId", bi.intValue());
        replyIntent.putExtras(bundle);
        // Reply and mark-as-read share a request code but target different receiver classes, so
        // Android keeps them as separate PendingIntents.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bi.intValue(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        RemoteInput remoteInput = new RemoteInput.Builder("notification_reply").setLabel(context.getString(R.string.reply)).build();
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_reply, context.getString(R.string.reply), replyPendingIntent)
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build();
        Intent markAsReadIntent = new Intent(ApplicationFile.getInstance(), MarkAsReadContactReceiver.class);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("modelContact", contact);
        bundle2.putSerializable("modelChat", modelChat);
        markAsReadIntent.putExtra("notificationId", bi.intValue());
        markAsReadIntent.putExtras(bundle2);
        // FLAG_CANCEL_CURRENT replaces any earlier mark-as-read PendingIntent for this contact, so
        // the previous notification's action stops working.
        PendingIntent markAsReadPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bi.intValue(), markAsReadIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action markAsReadAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.mark_as_read), markAsReadPendingIntent).build();
        NotificationCompat.Action viewAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), resultPendingIntent).build();
        mBuilder.setNumber(contact.getUnReadMessageCount()).setCategory("msg").setContentIntent(resultPendingIntent).setStyle(style);
            // Light mode uses the dark accent colour. Night mode and an undefined mode both use
            // white.
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                mBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
            } else {
                mBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
            }
            if (Checks.not(AppFlavor.isCustomBranded())) {
                // Inline reply through RemoteInput needs Android N (API 24) or later. On N and
                // later, the reply action is shown, and mark-as-read is shown only while the chat
                // is unseen. Older devices and custom-branded builds always get view and
                // mark-as-read instead.
                if (currentapiVersion >= Build.VERSION_CODES.N) {
                    mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                    mBuilder.addAction(replyAction);
                    if (!isSeen) {
                        mBuilder.addAction(markAsReadAction);
                    }
                } else if (currentapiVersion == Build.VERSION_CODES.M) {
                    mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                    mBuilder.addAction(viewAction);
                    mBuilder.addAction(markAsReadAction);
                } else {
                    mBuilder.setSmallIcon(R.drawable.notification_icon);
                    mBuilder.addAction(viewAction);
                    mBuilder.addAction(markAsReadAction);
                }
            } else {
                mBuilder.setSmallIcon(R.drawable.notification_icon);
                mBuilder.addAction(viewAction);
                mBuilder.addAction(markAsReadAction);
            }

        return mBuilder;
    }

    /**
     * Taken from the application context, so the result does not depend on any activity's
     * lifetime.
     */
    public static NotificationManager getNotificationManager() {
        NotificationManager notificationManager = (NotificationManager) ApplicationFile.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        return notificationManager;
    }

    /**
     * The back stack is the chat screen's declared parents, then the chat screen for the group and
     * answer, then the form screen on top. Back from the form therefore lands in the chat. The
     * form opens in CREATING_ANSWER mode only for FORM_SUBMISSION_REQUESTED alerts, and in
     * READING_ANSWER mode otherwise, including when the event type is empty.
     */
    private static PendingIntent buildAlertPendingIntent(Context context, ModelAlert modelAlert, Integer notificationId) {
        AlertResourceReference resourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);
        Intent android_intent = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class);
        if (Checks.isNotNull(resourceReference.getGroupId())) {
            android_intent.putExtra("groupId", resourceReference.getGroupId());
        }

        if (Checks.isNotNull(resourceReference.getAnswerId())) {
            // The alert's answer id doubles as the chat id for the chat screen.
            android_intent.putExtra("chatId", resourceReference.getAnswerId());
        }

        android_intent.putExtra("open_comments", false);
// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(android_intent);

        Intent formLaunchIntent = new Intent(context, SubmitFormActivity.class);


        if (Checks.isNotEmpty(modelAlert.getAlertEventType())) {
            if ("FORM_SUBMISSION_REQUESTED".equals(modelAlert.getAlertEventType())) {
                formLaunchIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue());
            } else {
                formLaunchIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.READING_ANSWER.getValue());
            }
        } else {
            formLaunchIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.READING_ANSWER.getValue());
        }

        if (Checks.isNotNull(resourceReference.getGroupId())) {
            formLaunchIntent.putExtra("group_id", resourceReference.getGroupId().toString());
        }

        if (Checks.isNotNull(resourceReference.getFormId())) {
            formLaunchIntent.putExtra("form_id", resourceReference.getFormId().toString());
        }
        if (Checks.isNotNull(resourceReference.getAnswerId())) {
            formLaunchIntent.putExtra("answer_id", resourceReference.getAnswerId().toString());
        }
        formLaunchIntent.putExtra("notificationId", notificationId);
        stackBuilder.addNextIntent(formLaunchIntent);

        // notificationId is the request code, so alerts built with different ids keep separate
        // PendingIntents and extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return resultPendingIntent;
    }

    /**
     * Opens the form in CREATING_ANSWER mode on top of the group chat. Returns null when no form
     * answer is stored for the chat, and the caller uses that null as its tap intent as is.
     */
    private static PendingIntent buildFormAnswerPendingIntent(Context context, ModelChat modelChat, ModelGroup modelGroup, Integer notificationId) {
        Intent android_intent = new Intent(ApplicationFile.getInstance(), ActivityChatScreen.class);
        if (Checks.isNotNull(modelGroup.getGroupId())) {
            android_intent.putExtra("groupId", modelGroup.getGroupId());
        }
        if (Checks.isNotNull(modelChat.getChatId())) {
            android_intent.putExtra("chatId", modelChat.getChatId());
        }
        android_intent.putExtra("open_comments", false);
// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(android_intent);

        Intent formLaunchIntent = new Intent(context, SubmitFormActivity.class);

        formLaunchIntent.putExtra("FORM_OPEN_MODE_VALUE", SubmitFormActivity.FormOpenMode.CREATING_ANSWER.getValue());

        if (Checks.isNotNull(modelGroup.getGroupId())) {
            formLaunchIntent.putExtra("group_id", modelGroup.getGroupId().toString());
        }

        //fetch form answer
        ModelFormAnswer modelFormAnswer = AppContainer.Companion.getInstance().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());
        VersionIdAndAnswerModel versionIdAndAnswerModel = null;
        if (modelFormAnswer == null) {
            return null;
        }

        if (Checks.isNotNull(modelFormAnswer.getFormId())) {
            formLaunchIntent.putExtra("form_id", modelFormAnswer.getFormId().toString());
        }
        if (Checks.isNotNull(modelFormAnswer.getAnswerId())) {
            formLaunchIntent.putExtra("answer_id", modelFormAnswer.getAnswerId().toString());
        }

        Action action = null;
        String actionString;
        try {
            if (modelChat.getAction() != null) {
                action = modelChat.getAction();
                actionString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(action);
            } else {
                actionString = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            actionString = null;
        }

        // Failures while resolving the action's version are printed and swallowed. The intent is
        // then built without "version_id_string", and without "action_string" if the failure came
        // before it was added.
        try {
            if (action != null) {
                versionIdAndAnswerModel = modelChat.fetchVersionIdAndAnswerModelForVersionId(null, action);
            }

            if (actionString != null) {
                formLaunchIntent.putExtra("action_string", actionString);
            }

            if (versionIdAndAnswerModel.getVersionId() != null) {
                formLaunchIntent.putExtra("version_id_string", versionIdAndAnswerModel.getVersionId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        formLaunchIntent.putExtra("notificationId", notificationId);
        stackBuilder.addNextIntent(formLaunchIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return resultPendingIntent;
    }

    /**
     * muteNotifications must be non-null, because it is unboxed.
     */
    public static void handleContactChatNotification(Bundle notificationData, ModelChat modelChat, Boolean muteNotifications, ModelContact contact) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        if (!muteNotifications) {
            showContactChatNotification(notificationData, context, contact, modelChat);
        }
    }

    /**
     * A SQLException counts as not stored, so the alert is still saved and shown.
     */
    private static boolean isNotificationStored(UUID alertId) {
        try {
            return Checks.isNotNull(AppContainer.Companion.getInstance().getAlertRepository().findById(alertId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasRequiredAlertFields(ModelAlert modelAlert){
        return Checks.isNull(modelAlert.getCreatedOn()) || Checks.isNull(modelAlert.getAlertEventType()) || Checks.isNull(modelAlert.getcontent());
    }

    /**
     * Only sync replays are marked processed here. Other notifications are left unchanged.
     */
    public static void handleSyncNotification(Bundle notificationData) {
        boolean isSyncNotification = isFromSync(notificationData);
        if (!isSyncNotification) {
            return;
        }
        markNotificationProcessed(notificationData);
    }

    /**
     * Precondition: the bundle carries a string UUID under "notificationId". A missing or
     * malformed value throws from UUID.fromString before the try block, back to the caller.
     * Failures from the repository are logged, not thrown.
     */
    public static void markNotificationCorrupt(Exception exception, Bundle bundle) {
        if (Checks.isNotNull(exception)) {
            AppLogger.logException(exception);
        }
        String notificationId = (String) bundle.get("notificationId");
        UUID uuid = UUID.fromString(notificationId);
        try {
            ModelNotification item = AppContainer.Companion.getInstance().getNotificationRepository().findNotification(uuid);
            item.setCorrupt(true);
            AppContainer.Companion.getInstance().getNotificationRepository().getDao().update(item);
            try {
                // The row dump and exception detail are logged only for sync replays. A failure
                // while logging is caught separately so it cannot undo the corrupt flag already
                // saved.
                if (isFromSync(bundle)) {
                    CallevikLogger.getInstance().logDebug("Corrupt Notification : " + uuid.toString() + " :: data :: " + item + " :: exception :: " + ErrorMessageUtils.getExceptionStacktrace(exception));
                }
            } catch (Throwable throwable) {
                CallevikLogger.getInstance().logError(throwable);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Marks the stored notification as processed and copies "timestamp" from the "data" JSON when
     * present. If no row matches the id, the method returns before anything else, including the
     * sync marker. The table is capped at about 100 rows. The count is read before this update,
     * and when it is above 100 the single row with the lowest timestamp is deleted. For example,
     * 101 rows drop to 100 after one call.
     */
    public static void markNotificationProcessed(Bundle bundle) {
        String notificationId = (String) bundle.get("notificationId");
        UUID uuid = UUID.fromString(notificationId);
        try {
            final long count = AppContainer.Companion.getInstance().getNotificationRepository().getDao().countOf();
            ModelNotification item = AppContainer.Companion.getInstance().getNotificationRepository().findNotification(uuid);
            if (item == null) {
                return;
            }
            item.setProcessed(true);
            try {
                String notificationData = (String) bundle.get("data");
                HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationData, HashMap.class);
                if (map != null && map.get("timestamp") != null) {
                    item.setTimeStamp((Long) map.get("timestamp"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppContainer.Companion.getInstance().getNotificationRepository().getDao().update(item);

            Log.d("logCatNotification", "notification marked as processed of type " + item.getType());

            if (count > 100) {
                // Ordering ascending by timestamp and taking the first row picks the oldest
                // notification. The item logged on the next line is the one just processed, not
                // the row deleted.
                ModelNotification modelNotification = AppContainer.Companion.getInstance().getNotificationRepository().getDao().queryBuilder().orderBy("timestamp", true).queryForFirst();
                Log.d("logCatNotification", "notification deleted of type " + item.getType());
                AppContainer.Companion.getInstance().getNotificationRepository().getDao().delete(modelNotification);
            }
        } catch (SQLException e) {
            AppLogger.logException(e);
            e.printStackTrace();
        }
        // The last processed id is saved only for sync replays, and it is saved even when the
        // database work above failed.
        if (isFromSync(bundle)) {
            ApplicationFile.getInstance().getPreferences().setLastNotificationIdPref(uuid);
        }
    }

    /**
     * The ids come from the clock, so each call posts a new notification rather than replacing the
     * last one.
     */
    public static void showUpdateAppNotification() {
        Intent batIntent;
        int requestCode;
        PendingIntent pendingIntent;

        if (AppFlavor.isPrivateStoreBuild()) {
            String uurl = "https://appstore.enterprise.example/";
            batIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uurl));
            requestCode = currentNotificationId();
            pendingIntent = PendingIntent.getActivity(ApplicationFile.getInstance(), requestCode, batIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            showActivityNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, "Update One Resource", "Please update One Resource from App Store", requestCode, pendingIntent);
        } else {
            String appPackageName = ApplicationFile.getInstance().getPackageName();

            try {
                batIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                if (batIntent.resolveActivity(ApplicationFile.getInstance().getPackageManager()) == null) {
                    batIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                }
            } catch (ActivityNotFoundException e) {
                batIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            }
            requestCode = currentNotificationId();
            pendingIntent = PendingIntent.getActivity(ApplicationFile.getInstance(), requestCode, batIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            showActivityNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.update_app), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.please_update_app_from_google_play, ApplicationFile.getInstance().getWrappedAppContext().getString(com.razorpay.R.string.app_name)), requestCode, pendingIntent);
        }
    }

    /**
     * Custom-branded builds play a bundled raw resource, and others play the system default
     * notification sound. Any failure, including a missing ringtone, is printed and ignored.
     */
    public static void playDefaultRingtone() {
        try {
            Context context = ApplicationFile.getInstance().getWrappedAppContext();
            Uri notification;
            if (AppFlavor.isCustomBranded()) {
                notification = Uri.parse("android.resource://" + context.getPackageName() + "/2131755039");
            } else {
                notification = Settings.System.DEFAULT_NOTIFICATION_URI;
            }
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the group lookup and the filter check up front, before the channel checks that can
     * return early.
     */
    public static boolean isGroupNotificationMuted(UUID groupId) {
        boolean isNotificationMuted = false;
        boolean matchesFilter = Checks.not(NotificationFilter.getInstance().matchesGroup(groupId.toString(), null));
        ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(groupId);

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (Checks.isNotNull(getNotificationManager().getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT))) {
                NotificationChannel channel = getNotificationManager().getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
                if (Checks.intsEqual(channel.getImportance(), 0)) {
                    return false;
                }
            }

            if (Checks.isNotNull(getNotificationManager().getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS))) {
                NotificationChannel channel = getNotificationManager().getNotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
                if (Checks.intsEqual(channel.getImportance(), 0)) {
                    return false;
                }
            }


        }
        if (Checks.isNotNull(modelGroup)) {
            boolean groupNotificationMute = modelGroup.isNotificationMute();
            //get filter state too
            isNotificationMuted = Checks.not(groupNotificationMute && Checks.not(matchesFilter));
        }
        return isNotificationMuted;
    }

    /**
     * A null chat and your own messages are never muted. Group chats use the group rule, and
     * direct chats use the sender's user filter.
     */
    public static boolean isChatNotificationMuted(ModelChat modelChat) {
        boolean isNotificationMuted = false;
        if (modelChat == null) {
            return isNotificationMuted;
        } else if (Checks.not(modelChat.fromSelf())) {
            if (modelChat.getGroupId() != null) {
                isNotificationMuted = isGroupNotificationMuted(modelChat.getGroupId());
            } else {
                isNotificationMuted = isUserNotificationMuted(modelChat.getFromUserId());
            }
        }
        return isNotificationMuted;
    }

    public static boolean isUserNotificationMuted(UUID userId) {
        return Checks.not(Checks.not(NotificationFilter.getInstance().matchesGroup(null, userId.toString())));
    }

    /**
     * Returns false for sync replays, when the global sound-mute preference is on, when the bundle
     * has no "type", and when anything here throws, including a JSON parse of "data". Types not
     * listed in the switch return true. For the listed chat and group types the result is whatever
     * the matching per-chat or per-group check returns. Those group types need "data" to be JSON
     * holding a string UUID under "groupId".
     */
    private static boolean isNotificationAudible(Bundle bundle) {
        boolean isNotificationMuted = false;
        try {
            boolean isSyncNotification = isFromSync(bundle);
            if (isSyncNotification) return isNotificationMuted;
            //if global soundPref muted sounds
            if (Checks.isNotNull(ApplicationFile.getInstance().getPreferences())
                    && ApplicationFile.getInstance().getPreferences().isSoundMuteOfNotificationPref()) {
                return isNotificationMuted;
            }

            String notificationType = bundle.getString("type");

            if (Checks.isNull(notificationType)) {
                return isNotificationMuted;
            }

            // types not listed below are audible
            isNotificationMuted = true;
            switch (notificationType) {
                case "FORM_ANSWER_SUBMITTED":
                case "FORM_ANSWER_UPDATED":
                case "FORM_ANSWER_FORWARDED": {
                    HashMap<String, Object> notificationValues = ApplicationFile.getInstance().getObjectMapper().readValue((String) bundle.get("data"), HashMap.class);
                    ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(notificationValues.get("groupChat"), ModelChat.class);
                    isNotificationMuted = isChatNotificationMuted(modelChat);
                }
                break;
                case "USER_CHAT": {
                    String dataValue = (String) bundle.get("data");
                    ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().readValue(dataValue, ModelChat.class);
                    isNotificationMuted = isChatNotificationMuted(modelChat);
                }
                break;
                case "MODULE_ADDED":
                case "TRACKER_REMOVED":
                case "MODULE_REMOVED":
                case "FORM_EDITED":
                case "FORM_ADDED":
                case "GROUP_CHAT_UPDATED":
                case "POLL_STOPPED":
                case "GROUP_CHAT":
                case "BULK_FORM_ARCHIVED":
                case "MEDIA_ADDED":
                case "MEDIA_REMOVED":
                case "DIRECTORY_ADDED":
                case "DIRECTORY_DELETED":
                case "ENTITY_COMMENT_ADDED":
                case "GROUP_CHAT_COMMENT": {
                    HashMap<String, Object> notificationValues = ApplicationFile.getInstance().getObjectMapper().readValue(String.valueOf(bundle.get("data")), HashMap.class);
                    UUID groupId = UUID.fromString((String) notificationValues.get("groupId"));
                    isNotificationMuted = isGroupNotificationMuted(groupId);
                }
                break;
                default:
                    break;
            }
            return isNotificationMuted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The "data" JSON is parsed into a ModelAlert. The finally block marks the notification
     * processed whether or not parsing worked, so a corrupt payload is recorded and not
     * reprocessed. An alert whose id is already stored is skipped, which drops duplicate
     * deliveries of the same alert.
     */
    public static void handleAlertNotification(Bundle bundle) {
        ModelAlert modelAlert = null;
        try {
            //parse alert
            String dataValue = (String) bundle.get("data");
            HashMap<String, Object> notificationValues = ApplicationFile.getInstance().getObjectMapper().readValue(dataValue, HashMap.class);
            modelAlert = ApplicationFile.getInstance().getObjectMapper().convertValue(notificationValues, ModelAlert.class);
        } catch (Exception exception) {
            markNotificationCorrupt(exception, bundle);
        } finally {
            markNotificationProcessed(bundle);
        }
        if (modelAlert == null) {
            return;
        }
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        if (Checks.not(isNotificationStored(modelAlert.getAlertId()))) {
            try {
                if (Checks.not(hasRequiredAlertFields(modelAlert))) {
                    AppContainer.Companion.getInstance().getAlertRepository().getDao().createOrUpdate(modelAlert);
                    AlertHolder alertHolder = new AlertHolder(modelAlert);
                    com.callevik.android.ui.alerts.EventBus.getInstance().post(alertHolder);
                    // The id is taken from the clock and is only used by urgent alerts and by the
                    // PendingIntent request code. See currentNotificationId for its range.
                    Integer alertNotificationId = (int) (System.currentTimeMillis() & 0xfffffff);
                    AlertConfig alertConfig = null;
                    if (Checks.isNotNull(modelAlert.getConfig())) {
                        alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getConfig(), AlertConfig.class);
                    }

                    // Any non-empty priority in the config sends the alert to the urgent path,
                    // including "REALTIME", which showAlertNotification then treats as realtime.
                    // No config, or an empty priority, sends it to the plain realtime channel.
                    if (Checks.isNotNull(alertConfig) && Checks.isNotEmpty(alertConfig.getPriority())) {
                        showUrgentAlertNotification(context, modelAlert, alertNotificationId);
                    } else {
                        showRealtimeAlertNotification(bundle, context, modelAlert, alertNotificationId);
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Alerts whose resource reference has no formId are dropped without a notification, and so are
     * realtime ones. The dismiss broadcast uses the alert's notification id as its request code,
     * so it cancels exactly that notification.
     */
    private static void showUrgentAlertNotification(Context context, ModelAlert modelAlert, Integer alertNotificationId) {

        //form alerts
        //check resource reference formId set or not
        AlertResourceReference resourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);

        if (Checks.isNull(resourceReference.getFormId())) {
            return;
        }
        Content content = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getcontent(), Content.class);


        Intent dismissIntent = new Intent(ApplicationFile.getInstance(), DimissNotifitionReceiver.class);
        dismissIntent.putExtra("notificationId", alertNotificationId);
        // DISMISS ACTION
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), alertNotificationId, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        showAlertNotification(context, modelAlert, buildAlertPendingIntent(context, modelAlert, alertNotificationId), dismissPendingIntent, content, alertNotificationId);
    }

    /**
     * chatObj must be a ModelChat, because it is cast without a check. For direct chats the other
     * party is the recipient when the logged-in user sent the chat, and the sender otherwise. The
     * filter state of that party decides whether anything is shown.
     */
    public static void showMediaDownloadNotification(MediaAnswer mediaAnswer, Object chatObj, Context context, boolean isFailed) {

        ModelChat modelChat = (ModelChat) chatObj;

        ModelGroup modelGroup = null;
        ModelContact contact = null;
        boolean isNotificationMuted = false;
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if (Checks.isNotNull(modelChat.getGroupId())) {
            isNotificationMuted = Checks.not(NotificationFilter.getInstance().matchesGroup(modelChat.getGroupId().toString(), null));
            modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(modelChat.getGroupId());
        } else if (Checks.isNotNull(modelChat.getFromUserId()) && Checks.isNotNull(modelChat.getToUserId()) && Checks.isNotNull(preferences.getLoggedInUserId())) {
            try {
                if (Checks.uuidsEqual(((ModelChat) chatObj).getFromUserId(), preferences.getLoggedInUserId())) {
                    isNotificationMuted = Checks.not(NotificationFilter.getInstance().matchesGroup(null, ((ModelChat) chatObj).getToUserId().toString()));
                    contact = AppContainer.Companion.getInstance().getContactDao().findByUserId(((ModelChat) chatObj).getToUserId());
                } else {
                    isNotificationMuted = Checks.not(NotificationFilter.getInstance().matchesGroup(null, ((ModelChat) chatObj).getFromUserId().toString()));
                    contact = AppContainer.Companion.getInstance().getContactDao().findByUserId(((ModelChat) chatObj).getFromUserId());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (!isNotificationMuted) {
            String grpaName = " ";
            int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
            Intent resultIntent = new Intent(ApplicationFile.getInstance().getApplicationContext(), ActivityChatScreen.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(ApplicationFile.getInstance().getApplicationContext());
            if (Checks.isNotNull(modelGroup)) {
                grpaName = modelGroup.getName();
                resultIntent.putExtra("groupId", modelGroup.getGroupId());
                resultIntent.putExtra("chatId", modelChat.getChatId());
                resultIntent.putExtra("highlightMediaChat", true);
                stackBuilder.addNextIntentWithParentStack(resultIntent);
            } else if (Checks.isNotNull(contact)) {
                grpaName = contact.getUserName();

                Intent contactListIntent = new Intent(ApplicationFile.getInstance().getApplicationContext(), ActivityAssociatedUserAndGroupList.class);
                contactListIntent.putExtra("_$chats", "_$chats");
                stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
                stackBuilder.addNextIntent(contactListIntent);

                try {
                    resultIntent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                resultIntent.putExtra("chatId", modelChat.getChatId());
                resultIntent.putExtra("highlightMediaChat", true);

                stackBuilder.addNextIntent(resultIntent);
            } else {
                stackBuilder.addNextIntentWithParentStack(new Intent(ApplicationFile.getInstance().getApplicationContext(), ActivityAssociatedUserAndGroupList.class));
            }
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((notificationId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The kind of message is chosen by substring on the lower-cased content type, first
            // match wins: image, then video, then audio, then application. For example,
            // "application/pdf" gives the document strings, and "text/plain" falls to the generic
            // media strings.
            if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
                showNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, resultPendingIntent, grpaName, context.getString(isFailed ? R.string.image_download_failed : R.string.image_download_complete));
            } else if (mediaAnswer.getContentType().toLowerCase().contains("video")) {
                showNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, resultPendingIntent, grpaName, context.getString(isFailed ? R.string.video_download_failed : R.string.video_download_complete));
            } else if (mediaAnswer.getContentType().toLowerCase().contains("audio")) {
                showNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, resultPendingIntent, grpaName, context.getString(isFailed ? R.string.audio_download_failed : R.string.audio_download_complete));
            } else if (mediaAnswer.getContentType().toLowerCase().contains("application")) {
                showNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, resultPendingIntent, grpaName, context.getString(isFailed ? R.string.document_download_failed : R.string.document_download_complete));
            } else {
                showNotification(null, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT, resultPendingIntent, grpaName, context.getString(isFailed ? R.string.media_download_failed : R.string.media_download_complete));
            }
        }


    }

    /**
     * The three checks are independent. A GPS notification fires when both providers are off, and
     * a network notification when the network provider is on but there is no internet. Those two
     * cannot both fire in one call and share the tracker-based id. The permission notification
     * fires whenever fine location is not granted.
     */
    public static void checkLocationTrackingNotifications(Bundle notificationData, ModelTracker modelTracker, ModelGroup modelGroup) {
        LocationManager mService = (LocationManager) ApplicationFile.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Boolean gps_enabled = mService.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean network_enabled = mService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled && !network_enabled) {
            //location provider not available
            showGpsNotification(notificationData, modelTracker, modelGroup);
        }
        if (network_enabled && !AppUtils.isNetworkConnected()) {
            //network provider enabled but no internet
            showNetworkLocationNotification(notificationData, modelTracker, modelGroup);
        }

        if (!PermissionUtils.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionNotification(notificationData, "Permission required", "Grant permission to use location services for location tracking in group " + modelGroup.getLocalisedName() + " for tracker " + modelTracker.getName());
        }
    }

    /**
     * Always posted as urgent under a clock-based id. When no PendingIntent is given, the group
     * chat channel gets a dismiss broadcast and every other channel opens the user and group list.
     */
    public static void showNotification(Bundle notificationData, String channel, PendingIntent resultPendingIntent, String title, String text) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int notificationId= (int) (System.currentTimeMillis()&0xfffffff);

        if(Checks.isNull(resultPendingIntent)){
            if(channel.equals(NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT)){
                Intent dismissIntent = new Intent(ApplicationFile.getInstance(), DimissNotifitionReceiver.class);
                dismissIntent.putExtra("notificationId",notificationId);
                resultPendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), notificationId, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent android_intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntentWithParentStack(android_intent);
                resultPendingIntent = stackBuilder.getPendingIntent((notificationId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title);
        bigStyle.bigText(text);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel)
                .setContentIntent(resultPendingIntent).setContentText(text)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(bigStyle);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        notifyOnChannel(notificationData, channel, notificationBuilder.build(), notificationId, true);
    }

    /**
     * This is the path used by group, form, media and member notifications. The audible check
     * decides the setup. From O on, an audible post creates the channel at IMPORTANCE_MAX with
     * sound. A silent post creates it at IMPORTANCE_LOW with the sound set to null. Callers choose
     * GROUP_CHAT or MUTE_NOTIFICATIONS with the same check, so each channel id is only ever
     * created with one of the two settings.
     */
    private static void postNotificationForChannel(Bundle notificationData, String channel, final Notification builder, Integer notificationId) {
        NotificationManager notificationManager = getNotificationManager();
        if (isNotificationAudible(notificationData)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannelBuilder.create(channel, NotificationManager.IMPORTANCE_MAX).setSoundEnabled(true).getChannel());
            } else {
                if (AppFlavor.isCustomBranded()) {
                    Uri uri = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/2131755039");
                    builder.sound = uri;
                }else {
                    builder.priority = Notification.PRIORITY_HIGH;
                    builder.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                }
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = NotificationChannelBuilder.create(channel, NotificationManager.IMPORTANCE_LOW).getChannel();
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                builder.priority = Notification.PRIORITY_LOW;
                builder.sound = null;
            }
        }
        notificationManager.notify(notificationId, builder);
    }

    /**
     * This has the same body as postNotificationForChannel and is used for one-to-one chat
     * notifications. The channel name passed in comes from getNotificationChannelName, so the
     * audible case lands on the user chat channel and the silent case on the mute channel.
     */
    public static void postNotification(Bundle notificationData, String channel, final Notification builder, Integer notificationId) {
        NotificationManager notificationManager = getNotificationManager();
        if (isNotificationAudible(notificationData)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannelBuilder.create(channel, NotificationManager.IMPORTANCE_MAX).setSoundEnabled(true).getChannel());
            } else {
                if (AppFlavor.isCustomBranded()) {
                    Uri uri = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/2131755039");
                    builder.sound = uri;
                }else {
                    builder.priority = Notification.PRIORITY_HIGH;
                    builder.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                }
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = NotificationChannelBuilder.create(channel, NotificationManager.IMPORTANCE_LOW).getChannel();
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                builder.priority = Notification.PRIORITY_LOW;
                builder.sound = null;
            }
        }
        notificationManager.notify(notificationId, builder);
    }

    /**
     * Every post in this file ends in one of three methods, and this one ignores notificationData.
     * From Android O on, the channel is created before notify, and its importance comes from
     * isUrgent: IMPORTANCE_MAX or IMPORTANCE_LOW. Below O, priority and sound are written straight
     * onto the built Notification. Custom-branded builds get the bundled sound URI whatever
     * isUrgent is, and their priority is left as the builder set it.
     */
    private static void notifyOnChannel(Bundle notificationData, String channel, final Notification builder, Integer notificationId, boolean isUrgent) {
        NotificationManager notificationManager = getNotificationManager();
        // Android applies a channel's importance and sound only when the id is first created. A
        // later createNotificationChannel with the same id does not raise importance or change the
        // sound. That is why audible and silent posts go to different channel ids, not one id with
        // different settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannelBuilder.create(channel, isUrgent ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_LOW).setSoundEnabled(true).getChannel());
        } else {
            if (AppFlavor.isCustomBranded()) {
                Uri uri = Uri.parse("android.resource://" + ApplicationFile.getInstance().getApplicationContext().getPackageName() + "/2131755039");
                builder.sound = uri;
            } else {
                if (isUrgent) {
                    builder.priority = Notification.PRIORITY_HIGH;
                    builder.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else {
                    builder.priority = Notification.PRIORITY_LOW;
                    builder.sound = null;
                }
            }
        }
        notificationManager.notify(notificationId, builder);
    }

    /**
     * Posted as non-urgent, so from O on the channel is created at IMPORTANCE_LOW.
     */
    public static void showProgressNotification(Bundle notificationData, String channel, String title, String text, int notificationId) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationFile.getInstance(), channel)
                .setContentText(text)
                .setContentTitle(title);
        //if normal theme
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, channel, notification, notificationId, false);
    }

    /**
     * Posted as urgent, with the caller's id and tap intent.
     */
    public static void showActivityNotification(Bundle notificationData, String channel, String title, String text, int notificationId, PendingIntent resultPendingIntent) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationFile.getInstance(), channel)
                .setContentText(text)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title);
        //if normal theme
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, channel, notification, notificationId, true);
    }

    /**
     * The request code is the absolute hash of the local media id, so concurrent transfers keep
     * separate Stop PendingIntents. The receiver gets JOB_TAG and the notification id to stop and
     * cancel. The intent names only an action, with no component.
     */
    private static void addStopAction(int notificationId, NotificationCompat.Builder notificationBuilder, MediaAnswer mediaAnswer) {
        Intent intent = new Intent();
        intent.putExtra("JOB_TAG", mediaAnswer.getLocalMediaId());
        intent.putExtra("notificationId", notificationId);
        intent.setAction("STOP_MEDIA_CHAT_PROGRESS");
        BigInteger bi = AppUtils.sha256Hash(mediaAnswer.getLocalMediaId());
        int intValue = Math.abs(bi.intValue());
        Log.d("notificationId", "notification id is " + intValue);
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", PendingIntent.getBroadcast(ApplicationFile.getInstance(), intValue, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Like the notification id, the request code is the absolute hash of the tracker id, so each
     * tracker keeps its own settings PendingIntent.
     */
    private static void addLocationSettingsAction(NotificationCompat.Builder notificationBuilder, ModelTracker tracker) {
        int intValue = Math.abs(AppUtils.sha256Hash(tracker.getTrackerId().toString()).intValue());
        Intent intent = new Intent();
        intent.putExtra("TRACKER_ID", tracker.getTrackerId().toString());
        intent.setAction(ReceiverOpenLocationSettings.ACTION_OPEN_LOCATION_SETTINGS);
        notificationBuilder.addAction(android.R.drawable.ic_menu_mylocation, "Location Settings", PendingIntent.getBroadcast(ApplicationFile.getInstance(), intValue, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * The progress bar runs from 0 to a maximum of 100, so progress is expected to be a
     * percentage. The icon comes from the caller. This method does not apply the default flags.
     */
    public static void showDownloadProgress(Bundle notificationData, String channel, String title, String text, int notificationId, int progress, int icon) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, progress, false);
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        notifyOnChannel(notificationData, channel, notificationBuilder.build(), notificationId, false);
    }

    public static void showUploadDownloadProgress(MediaAnswer mediaAnswer, String title, String text, int notificationId, int progress, int icon) {

        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationFile.getInstance(), NotificationHelper.NOTIFICATION_CHANNEL_PROGRESS)
                .setContentText(text)
                .setContentTitle(title)
                .setProgress(100, progress, false);
        addStopAction(notificationId, notificationBuilder, mediaAnswer);
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();

        // Lights, vibration and auto-cancel are applied only when progress is 0. Later updates to
        // the same id do not repeat them.
        if (progress == 0) {
            NotificationHelper.applyDefaultFlags(notification);
        }
        notifyOnChannel(null, NotificationHelper.NOTIFICATION_CHANNEL_PROGRESS, notification, notificationId, false);
    }

    /**
     * The key is hashed the same way as the ids that use sha256Hash(...).intValue() without
     * Math.abs. For example, passing a contact's user id string cancels that contact's chat
     * notification. Ids built with Math.abs only match when the hash was already non-negative.
     */
    public static void cancelNotificationByKey(String key) {
        int id = AppUtils.sha256Hash(key).intValue();
        cancelNotification(id);
    }

    private static void showRealtimeAlertNotification(Bundle notificationData, Context context, ModelAlert modelAlert, Integer alertNotificationId) {
        Content content = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getcontent(), Content.class);

        //check resource reference formId set or not
        AlertResourceReference resourceReference = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getResourceReference(), AlertResourceReference.class);

        if (Checks.isNull(resourceReference.getFormId())) {
            return;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationFile.getInstance(), NOTIFICATION_CHANNEL_REALTIME_ALERTS)
                .setContentTitle(content.getTitle())
                .setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark))
                .setContentText(ChatTextUtils.fromHtmlText(content.getBody()))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(buildAlertPendingIntent(context, modelAlert, alertNotificationId));
        if (Checks.not(AppFlavor.isCustomBranded())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        // This plain assignment replaces every flag the builder set. applyDefaultFlags has to run
        // after it so that FLAG_AUTO_CANCEL is ORed back in.
        notification.flags = Notification.FLAG_INSISTENT;
        applyDefaultFlags(notification);
        // The notification id here is the alert id's hash, not alertNotificationId, so a repeated
        // alert replaces its earlier notification. alertNotificationId is still used as the
        // request code of the tap PendingIntent.
        notifyOnChannel(notificationData, NotificationHelper.NOTIFICATION_CHANNEL_REALTIME_ALERTS, notification, AppUtils.sha256Hash(modelAlert.getAlertId().toString()).intValue(), true);
    }

    public static void cancelNotification(int notificationId) {
        NotificationManager NM = (NotificationManager) ApplicationFile.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NM.cancel(notificationId);
    }

    /**
     * Posts an urgent or realtime alert on its own high-importance channel. The channel id picks
     * the alarm sound, because a channel's sound is fixed once the channel exists. Each audio
     * choice and frequency (1–3) therefore has a separate channel id, for example "Urgent Alert
     * Keys 2" with keys_2. getConfig() must parse into an AlertConfig, since getPriority() is read
     * without a null check.
     */
    private static void showAlertNotification(Context context, ModelAlert modelAlert, PendingIntent resultPendingIntent, PendingIntent dismissPendingIntent, Content content, int notificationId) {

        AlertConfig alertConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(modelAlert.getConfig(), AlertConfig.class);
        boolean isRealtime = Checks.stringsEqualIgnoreCase(alertConfig.getPriority(), "REALTIME");
        //wake up the phone
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isInteractive();
        // Runs only while the screen is off. The full wake lock with ACQUIRE_CAUSES_WAKEUP turns
        // the screen on, and the partial lock keeps the CPU running. Both are acquired with a 10
        // 000 ms timeout, so the system releases them without an explicit release call.
        if (!isScreenOn) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "APP:MY_TAG");
            wl.acquire(10000);//Releases after 10 seconds.
            PowerManager.WakeLock wl1 = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "APP:MY_TAG");
            wl1.acquire(10000);//Releases after 10 seconds.
        }

        NotificationManager notificationManager = (NotificationManager) ApplicationFile.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = null;
        String channelName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Alarm usage makes the channel sound follow the alarm volume stream rather than the
            // notification stream.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            //realtime alerts
            int audioResourceId = R.raw.ting_1;
            if (isRealtime) {
                if (Checks.isNotEmpty(alertConfig.getAudio())) {
                    switch (alertConfig.getAudio()) {
                        case "KEYS":
                            channelName = NOTIFICATION_CHANNEL_REALTIME_ALERTS_KEYS;
                            audioResourceId = R.raw.keys_1;
                            break;
                        case "TING":
                            channelName = NOTIFICATION_CHANNEL_REALTIME_ALERTS;
                            break;
                        case "AURORA":
                            channelName = NOTIFICATION_CHANNEL_REALTIME_ALERTS_AURORA;
                            audioResourceId = R.raw.aurora_1;
                            break;
                        default:
                            break;
                    }
                } else {
                    channelName = NOTIFICATION_CHANNEL_REALTIME_ALERTS;
                    audioResourceId = R.raw.ting_1;
                }
                sound
                        = Uri.parse("android.resource://" + context.getPackageName() +
                        "/" + audioResourceId);
            } else {
                if (Checks.isNotEmpty(alertConfig.getAudio())) {
                    switch (alertConfig.getAudio()) {
                        case "KEYS":
                            if (Checks.isNotNull(alertConfig.getAudioFrequency())) {
                                switch (alertConfig.getAudioFrequency()) {
                                    case 1:
                                        audioResourceId = R.raw.keys_1;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS1;
                                        break;

                                    case 2:
                                        audioResourceId = R.raw.keys_2;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS2;
                                        break;
                                    case 3:
                                        audioResourceId = R.raw.keys_3;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS3;
                                        break;
                                    default:
                                        audioResourceId = R.raw.ting_1;
                                        break;
                                }
                            } else {
                                audioResourceId = R.raw.keys_2;
                                channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_KEYS2;
                            }
                            break;
                        case "TING":
                            audioResourceId = getTingAudioResource(alertConfig);
                            channelName = getTingAudioTitle(alertConfig);
                            break;
                        case "AURORA":
                            if (Checks.isNotNull(alertConfig.getAudioFrequency())) {
                                switch (alertConfig.getAudioFrequency()) {
                                    case 1:
                                        audioResourceId = R.raw.aurora_1;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA1;
                                        break;

                                    case 2:
                                        audioResourceId = R.raw.aurora_2;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA2;
                                        break;
                                    case 3:
                                        audioResourceId = R.raw.aurora_3;
                                        channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA3;
                                        break;
                                    default:
                                        audioResourceId = R.raw.ting_1;
                                        break;
                                }
                            } else {
                                audioResourceId = R.raw.aurora_2;
                                channelName = NOTIFICATION_CHANNEL_URGENT_ALERTS_AURORA2;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    audioResourceId = getTingAudioResource(alertConfig);
                    channelName = getTingAudioTitle(alertConfig);
                }

                sound
                        = Uri.parse("android.resource://" + context.getPackageName() +
                        "/" + audioResourceId);
            }
            // The channel id and the visible channel name are the same string. Renaming one of
            // these constants creates a new channel, and the user's settings on the old id are not
            // carried over.
            NotificationChannel mChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(sound, audioAttributes);
            // Configure the notification channel.

            //show on lock screen
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The action titles are HTML spans coloured with R.color.red and R.color.green.
        // FROM_HTML_MODE_LEGACY turns them into styled text.
        NotificationCompat.Action acceptRequest = new NotificationCompat.Action.Builder(R.drawable.ic_action_remove, HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.red) + "\">" + context.getString(R.string.dismiss) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), dismissPendingIntent)
                .build();

        NotificationCompat.Action viewRequest = new NotificationCompat.Action.Builder(R.drawable.ic_accept, HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.green) + "\">" + context.getString(R.string.view) + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), resultPendingIntent)
                .build();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationFile.getInstance(), channelName)
                .setContentTitle(content.getTitle())
                .setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark))
                .setContentText(ChatTextUtils.fromHtmlText(content.getBody()))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(sound)
                .setContentIntent(resultPendingIntent)
                .addAction(viewRequest)
                .addAction(acceptRequest)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // isSwipable is a nullable Boolean. When it is set, its negation goes to the builder. When
        // it is null, realtime alerts pass true and other alerts pass false.
        if (isRealtime) {
            if (Checks.isNotNull(alertConfig.isSwipable()))
                notificationBuilder.setOngoing(!alertConfig.isSwipable());//set flase if not swipable
            else
                notificationBuilder.setOngoing(true);//defaultally alerts are non swipable if no config is maintained
        } else {
            if (Checks.isNotNull(alertConfig.isSwipable()))
                notificationBuilder.setOngoing(!alertConfig.isSwipable());//set flase if not swipable
            else
                notificationBuilder.setOngoing(false);
        }

        if (Checks.not(AppFlavor.isCustomBranded())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened.
        // Only realtime alerts get it.
        if (isRealtime) {
            notification.flags |= Notification.FLAG_INSISTENT;
            // FLAG_ONGOING_EVENT is added when isSwipable is false, and also when it is null, in
            // both the realtime and urgent branches.
            if (Checks.isNotNull(alertConfig.isSwipable())) {
                if (!alertConfig.isSwipable())//set flase if not swipable
                {
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                notification.flags |= Notification.FLAG_ONGOING_EVENT;//defaultally alerts are non swipable if no config is maintained
            }
        } else {
            if (Checks.isNotNull(alertConfig.isSwipable())) {
                if (!alertConfig.isSwipable())//set flase if not swipable
                {
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                notification.flags |= Notification.FLAG_ONGOING_EVENT;//defaultally alerts are non swipable if no config is maintained
            }
        }


        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The sound is also set on the Notification itself because below O no channel is created
        // and this field is what plays.
        notification.sound = sound;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The default lights and vibration are ORed in alongside any defaults already set, and
     * FLAG_AUTO_CANCEL clears the notification when it is tapped. Existing flags are kept.
     */
    public static void applyDefaultFlags(Notification notification) {
        notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * The contact is the recipient when the logged-in user sent the chat, and the sender
     * otherwise. Archived chats skip the unread count, preview and timestamp, but the contact is
     * still saved.
     */
    public static void handleContactMessage(Bundle bundle, ModelChat modelChat, Boolean showNotification) throws SQLException {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        NotificationFilter notificationFilter = NotificationFilter.getInstance();
        boolean isNotificationMuted = Checks.isNotNull(modelChat.getFromUserId()) && Checks.not(notificationFilter.matchesGroup(null, modelChat.getFromUserId().toString()));
        ModelContact contact = null;

        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        if (Checks.isNotNull(modelChat.getFromUserId()) && Checks.isNotNull(modelChat.getToUserId()) && Checks.isNotNull(preferences.getLoggedInUserId())) {
            if (Checks.uuidsEqual(modelChat.getFromUserId(), preferences.getLoggedInUserId())) {
                contact = AppContainer.Companion.getInstance().getContactDao().findByUserId(modelChat.getToUserId());
            } else {
                contact = AppContainer.Companion.getInstance().getContactDao().findByUserId(modelChat.getFromUserId());
            }
        }

        if (Checks.isNull(contact)) {
            EventBus.getDefault().post(new ChatHolder(modelChat));
            return;
        }
        //If chat is archived don't update latest timestamp
        if (!modelChat.isArchived()) {
            if (!isNotificationMuted) {
                int messageCount = contact.getUnReadMessageCount();
                messageCount = messageCount + 1;
                // Only messages from another user raise the unread count.
                if (modelChat.getFromUserId() != null && !modelChat.getFromUserId().equals(preferences.getLoggedInUserId())) {
                    contact.setUnReadMessageCount(messageCount);
                }
            }
            com.callevik.android.ui.alerts.EventBus.getInstance().post(new ChatUpdatedEvent());
            contact.setLastReceivedMessage(ChatTextUtils.fromHtmlTextNoNewlines(ChatTextUtils.chatPreviewText(modelChat, contact)).toString());
            contact.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
        }
        AppContainer.Companion.getInstance().getContactDao().getDao().update(contact);
        if (showNotification) {
            handleContactChatNotification(bundle, modelChat, isNotificationMuted, contact);
        }
        EventBus.getDefault().post(new ChatHolder(modelChat));
    }

    /**
     * "from_sync" must hold a Boolean when present. Any other type throws ClassCastException. An
     * absent key means the notification is not from sync.
     */
    public static boolean isFromSync(Bundle bundle) {
        return bundle.get("from_sync") != null && (boolean) bundle.get("from_sync");
    }

    /**
     * The comment counts as muted if either the per-chat filter (keyed by chat id) or the group
     * filter rejects it. Only a comment that passes both raises the unread count and posts a
     * notification. The group's timestamp is set to the device clock at handling time, not to the
     * comment's time.
     */
    public static void handleGroupCommentNotification(Bundle bundle, ModelComment modelComment, Boolean showNotification) throws SQLException {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        Long notificationTimeStamp = System.currentTimeMillis();
        ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().groupIdQuery(modelComment.getGroupId()).queryForFirst();
        if (Checks.isNull(modelGroup)) return;
        Boolean isNotificationMuted = Checks.not(NotificationFilter.getInstance().matchesUser(modelComment.getChatId().toString()));
        Boolean isNotificationMutedForGroup = Checks.not(NotificationFilter.getInstance().matchesGroup(modelComment.getGroupId().toString(), null));

        if (modelComment.getFromUserId() != null && !modelComment.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            if (!isNotificationMuted) {
                if (!isNotificationMutedForGroup) {
                    int messageCount = modelGroup.getUnReadMessageCount();
                    messageCount = messageCount + 1;
                    modelGroup.setUnReadMessageCount(messageCount);
                }
            }
        }
        modelGroup.setLatestMessageTimeStamp(notificationTimeStamp);
        modelGroup.setLastReceivedMessage(ChatUtilities.getSenderDisplayName(modelComment.getFromUserId(), modelComment.getFromPhone(), modelComment.getName()) + " : " + "Comment : " + ChatTextUtils.fromHtmlText(modelComment.getCommentText()));
        AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(modelGroup);

        if (!isNotificationMuted) {
            if (!isNotificationMutedForGroup) {
                if (showNotification) {
                    showGroupCommentNotification(bundle, context, modelGroup, modelComment);
                }
            }
        }
        EventBus.getDefault().post(new GroupHolder(modelGroup));
    }

    /**
     * Tapping opens the chat screen with the comments screen on top, so Back returns to the chat.
     * The notification id is the chat id's hash, so all comments on one chat share a single
     * notification.
     */
    public static void showGroupCommentNotification(Bundle notificationData, Context context, ModelGroup group, ModelComment comment) {

        BigInteger bi = AppUtils.sha256Hash(comment.getChatId().toString());
        //return to messages list when up button from notification is clicked

        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", group.getGroupId());
        android_intent.putExtra("chatId", comment.getChatId());
        android_intent.putExtra("open_comments", false);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(android_intent);
        android_intent = new Intent(context, CommentsActivity.class);
        android_intent.putExtra("CHAT_ID", comment.getChatId());
        stackBuilder.addNextIntent(android_intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(bi.intValue(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String senderName = null, title;
        ModelChat modelChat = AppContainer.Companion.getInstance().getChatDao().findByChatId(comment.getChatId());

        if (null != modelChat && null != modelChat.getText()) {
            HashMap<String, Object> foo;
            try {
                foo = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), HashMap.class);
                senderName = (String) foo.get("name");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (Checks.isNotNull(senderName)) {
            title = group.getLocalisedName() + " - " + senderName;
        } else {
            title = group.getLocalisedName();
        }
        String notificationChannel;
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle(title);

        if (comment.isUnseen()) {
            // Up to 6 recent comments are listed, and only when the triggering comment is unseen.
            // Otherwise the group's last message stands in.
            List<ModelComment> messageList = AppContainer.Companion.getInstance().getCommentDao().getRecentComments(comment.getChatId(), 6L);
            Collections.reverse(messageList);
            if (Checks.hasItems(messageList)) {
                for (ModelComment message : messageList) {
                    String senderStr = ChatUtilities.getSenderDisplayName(message.getFromUserId(), message.getFromPhone(), message.getName()) + " : " + context.getString(R.string.comment) + " : " + ChatTextUtils.fromHtmlText(message.getCommentText());
                    style.addLine(Html.fromHtml(senderStr));
                }
            } else {
                style.addLine(group.getLastReceivedMessage());
            }
        }
        int commentCount = AppContainer.Companion.getInstance().getCommentDao().countUnread(comment.getChatId());

        // The count is joined straight onto the string resource. For example, 3 unread produces
        // "3" followed by unread_comments. Exactly 1 uses the singular resource, and 0 adds no
        // summary.
        if (commentCount > 0) {
            if (commentCount == 1) style.setSummaryText(commentCount + context.getString(R.string.unread_comment));
            else style.setSummaryText(commentCount + context.getString(R.string.unread_comments));
        }

        NotificationCompat.Builder notificationBuilder;
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(Html.fromHtml(group.getLastReceivedMessage()))

                .setNumber(commentCount)
                .setStyle(style);

        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
    }

    /**
     * Saves the group's unread count, latest timestamp and preview, then notifies. Archived chats
     * still save the group and post the UI event, but they leave the count, timestamp and preview
     * unchanged. A missing group ends the call silently, and every exception is caught and
     * printed.
     */
    public static void handleGroupChatMessage(Bundle notificationData, ModelChat modelChat, Boolean showNotification) {
        try {
            Context context = ApplicationFile.getInstance().getWrappedAppContext();

            if (Checks.isNull(modelChat)) return;

            ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().groupIdQuery(modelChat.getGroupId()).queryForFirst();
            if (modelGroup == null) {
                return;
            }
            boolean isNotificationFiltered = Checks.not(NotificationFilter.getInstance().matchesGroup(modelChat.getGroupId().toString(), null));

            if (!modelChat.isArchived()) {
                isNotificationFiltered = Checks.not(NotificationFilter.getInstance().matchesGroup(modelChat.getGroupId().toString(), null));
                // When chats and forms are shown separately, a message stays filtered only if the
                // filter rejects the group and the chat's "is Form" state equals the separate
                // flag. Every other combination makes it visible.
                if (ChatUtilities.getShowChatAndFormSeparately()) {
                    if (isNotificationFiltered && modelChat.getType().equalsIgnoreCase("Form") == ChatUtilities.getSeparateFlag()) {
                        isNotificationFiltered = true;
                    } else {
                        isNotificationFiltered = false;
                    }
                }

                //not incerasing count if sent by self
                if (modelChat.getFromUserId() == null || !modelChat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                    if (!isNotificationFiltered) {
                        int messageCount = modelGroup.getUnReadMessageCount();
                        messageCount = messageCount + 1;
                        modelGroup.setUnReadMessageCount(messageCount);
                    }
                }
                modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
                String senderName = null;
                if (Checks.isNotEmpty(modelChat.getSenderName())) {
                    senderName = modelChat.getSenderName();
                } else {
                    senderName = modelChat.getSenderPhone();
                }
                modelGroup.setLastReceivedMessage(ChatTextUtils.fromHtmlTextNoNewlines(ChatTextUtils.buildChatNotificationText(modelChat, modelGroup, senderName, true)).toString());
            }
            AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(modelGroup);
            if (!isNotificationFiltered) {
                if (showNotification) {
                    showGroupChatNotification(notificationData, context, modelGroup, modelChat);
                }
            }
            EventBus.getDefault().post(new GroupHolder(modelGroup));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification id is the company id's hash, so a new status for the same company replaces
     * the old one.
     */
    public static void showCompanyStatusNotification(Bundle notificationData, ModelCompanyUserProfile companyProfile) {

        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent android_intent = new Intent(ApplicationFile.getInstance(), ProfileActivity.class);
        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ApplicationFile.getInstance());
        stackBuilder.addNextIntentWithParentStack(android_intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        String notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_COMPANY_NOTIFICATION;
        String title = companyProfile.getCompanyName();
        String text = companyProfile.getCompanyName() + " is now " + companyProfile.getStatus();
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannel)
                .setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(companyProfile.getCompanyId().toString());
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, notificationChannel, notification, bi.intValue(), true);
    }

    /**
     * The id is the group id's hash, the same id a group chat notification for that group uses, so
     * one replaces the other.
     */
    public static void showFailedFormDeleteNotification(Bundle notificationData, ModelGroup group, ModelChat modelChat) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", group.getGroupId());
        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.BigTextStyle style;

        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        String title = group.getLocalisedName();
        String text = "Failed to delete form submission in group " + group.getLocalisedName();
        style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        // One unread message uses the singular string, more uses the plural, and zero adds no
        // summary.
        if (group.getUnReadMessageCount() > 0) {
            if (group.getUnReadMessageCount() == 1)
                style.setSummaryText(group.getUnReadMessageCount() + context.getString(R.string.unread_message));
            else
                style.setSummaryText(group.getUnReadMessageCount() + context.getString(R.string.unread_messages));
        }
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(style)
                .setNumber(group.getUnReadMessageCount());

        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(group.getGroupId().toString());
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());

        EventBus.getDefault().post(new GroupHolder(group));
    }

    /**
     * The stack is the chat screen for the group, then the add-directory screen on top. The id is
     * the directory id's hash. modelMediaDirectory.getGroupId() must not be null, because it is
     * used without a check.
     */
    public static void showDirectoryAddedNotification(Bundle notificationData, ModelMediaDirectory modelMediaDirectory) {
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.BigTextStyle style;
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(modelMediaDirectory.getGroupId());

        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", modelMediaDirectory.getGroupId());

        Intent directoryIntent = new Intent(context, AddDirectoryActivity.class);
        directoryIntent.putExtra("groupId", modelMediaDirectory.getGroupId().toString());

        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(android_intent);
        stackBuilder.addNextIntent(directoryIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        String title = context.getString(R.string.new_directory_added);

        String text = modelMediaDirectory.getLocalisedName() + " added to group '" + modelGroup.getLocalisedName() + "'";
        style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);

        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style)
                .setNumber(1);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();

        BigInteger bi = AppUtils.sha256Hash(modelMediaDirectory.getDirectoryId());
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
    }

    public static void showNetworkLocationNotification(Bundle notificationData, ModelTracker tracker, ModelGroup modelGroup) {
        String text = "Wifi or Network needs to be enable to gather location through cellular network" + tracker.getName() + " in group " + modelGroup.getLocalisedName();
        String title = "Please Enable Wifi or Network";
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int scaledNotificationId = Math.abs(AppUtils.sha256Hash(tracker.getTrackerId().toString()).intValue());
        Intent contactListIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

//return to messages list when up button from notification is clicked
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
        stackBuilder.addNextIntent(contactListIntent);
// Create the PendingIntent
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        scaledNotificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION)
                .setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style);
        addLocationSettingsAction(notificationBuilder, tracker);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION, notification, scaledNotificationId, true);
    }

    /**
     * Posted when a form submission could not be sent. Any failure is reported rather than thrown,
     * and a missing chat, group, answer or form ends the call with nothing posted.
     */
    public static void showFormSubmissionFailedNotification(ModelChat modelChat) {
        try {
            String notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            Context context = ApplicationFile.getInstance().getWrappedAppContext();

            if (Checks.isNull(modelChat)) return;

            ModelGroup modelGroup = null;
            try {
                modelGroup = AppContainer.Companion.getInstance().getGroupRepository().groupIdQuery(modelChat.getGroupId()).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (modelGroup == null) {
                return;
            }
            ModelFormAnswer modelFormAnswer = AppContainer.Companion.getInstance().getFormAnswerRepository().findByAnswerId(modelChat.getChatId());

            if (modelFormAnswer == null) {
                return;
            }
            ModelForm modelForm = AppContainer.Companion.getInstance().getFormDao().findByFormAndGroup(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());

            if (modelForm == null) {
                return;
            }
            NotificationCompat.Builder notificationBuilder;
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            String title = context.getString(R.string.submission_failed);
            String text = context.getString(R.string.not_able_to_send_submission_for, modelForm.getLocalisedName());

            // The id comes from the chat's hash UUID, so repeated failures of the same submission
            // replace one notification.
            BigInteger bi = AppUtils.sha256Hash(modelChat.getHashUUID().toString());

            // A GROUP_CHAT bundle holding only the groupId is built here, so isNotificationAudible
            // applies the group's mute rules. The same bundle is later passed to
            // postNotificationForChannel.
            Bundle bundle = new Bundle();
            bundle.putString("type", "GROUP_CHAT");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("groupId", modelGroup.getGroupId().toString());

            try {
                bundle.putString("data", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(hashMap));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            if (NotificationHelper.isNotificationAudible(bundle)) {
                notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;

                notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
            } else {
                notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
                notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
            }
            Intent retryIntent = new Intent(context, RetryFailedChatReceiver.class);
            Bundle bun = new Bundle();
            // The retry receiver gets the chat id, not a ModelChat, under the "modelChat" key.
            bun.putSerializable("modelChat", modelChat.getChatId());
            retryIntent.putExtra("notificationId", bi.intValue());
            retryIntent.putExtras(bun);
            PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, bi.intValue(), retryIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent resultPendingIntent = buildFormAnswerPendingIntent(context, modelChat, modelGroup, bi.intValue());

            NotificationCompat.Action retryAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.retry), retryPendingIntent).build();
            NotificationCompat.Action viewAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), resultPendingIntent).build();
            style.setBigContentTitle(title);
            style.bigText(text);

            notificationBuilder
                    .setContentText(text)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(true)
                    .addAction(viewAction)
                    .addAction(retryAction)
                    .setStyle(style);

            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                notificationBuilder.setColor(context.getResources().getColor(R.color.colorAccentDark));
            } else {
                notificationBuilder.setColor(context.getResources().getColor(R.color.white));
            }
            if(Checks.not(AppFlavor.isCustomBranded())){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                } else {
                    notificationBuilder.setSmallIcon(R.drawable.notification_icon);
                }
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
            Notification notification = notificationBuilder.build();
            NotificationHelper.applyDefaultFlags(notification);
            postNotificationForChannel(bundle, notificationChannel, notification, bi.intValue());

            EventBus.getDefault().post(new GroupHolder(modelChat.getGroupId()));

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * The id is per group and form, so an "edited" notice replaces the "added" notice for the same
     * form.
     */
    public static void showNewFormNotification(Bundle notificationData, ModelForm form, boolean isFormEdited) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        ModelGroup group = null;
        try {
            group = AppContainer.Companion.getInstance().getGroupRepository().groupIdQuery(form.getGroupId()).queryForFirst();
            if (group == null) {
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        int notificationId = currentNotificationId();

        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", group.getGroupId());
        android_intent.putExtra("openSlidingMenu", true);

        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.BigTextStyle style;
        String title = form.getLocalisedName();
        String text;
        if (!isFormEdited)
            text = "New form " + form.getLocalisedName() + " added in " + group.getLocalisedName();
        else
            text = "Form " + form.getLocalisedName() + " edited in " + group.getLocalisedName();

        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(style);

        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(group.getGroupId().toString() + form.getFormId().toString() + "FORM_ADDED");
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());

        EventBus.getDefault().post(new GroupHolder(group));
    }

    public static void showGpsNotification(Bundle notificationData, ModelTracker modelTracker, ModelGroup modelGroup) {
        String text = "GPS needs to be enabled for " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName();
        String title = "Please Enable GPS";
        Context context = ApplicationFile.getInstance().getWrappedAppContext();

        // Math.abs keeps the id non-negative for every hash except Integer.MIN_VALUE, which
        // Math.abs leaves unchanged. The network-location notification uses this same per-tracker
        // id.
        int scaledNotificationId = Math.abs(AppUtils.sha256Hash(modelTracker.getTrackerId().toString()).intValue());
        Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(gpsOptionsIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        scaledNotificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION)
                .setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style);
        addLocationSettingsAction(notificationBuilder, modelTracker);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION, notification, scaledNotificationId, true);
    }

    public static void showPermissionNotification(Bundle notificationData, String permissionGroupName, String permissionDescription) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        Intent intent = new Intent();
        // The intent opens this app's system details screen. NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep that settings screen out of the back stack and the recents list.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The number is appended to the title text before hashing. For example, the title
        // "Permission required" hashes the string "Permission required3013". Each distinct title
        // therefore gets its own stable id.
        int scaledNotificationId = AppUtils.sha256Hash(permissionGroupName + 3013).intValue();

//return to messages list when up button from notification is clicked
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityAssociatedUserAndGroupList.class);
        stackBuilder.addNextIntent(intent);
// Create the PendingIntent
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        scaledNotificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(permissionGroupName);
        style.bigText(permissionDescription);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION)
                .setContentIntent(resultPendingIntent)
                .setContentText(permissionDescription)
                .setContentTitle(permissionGroupName)
                .setStyle(style);

        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        notifyOnChannel(notificationData, NotificationHelper.NOTIFICATION_CHANNEL_NETWORK_NOTIFICATION, notification, scaledNotificationId, true);
    }

    /**
     * The id is the hash of the group id plus "GroupAdded". This method does not apply the default
     * flags.
     */
    public static void showNewGroupNotification(Bundle notificationData, ModelGroup modelGroup) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent android_intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        android_intent.putExtra("newGroup", "newGroup");

        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }

        String title = modelGroup.getLocalisedName();
        String text = context.getString(R.string.new_group_added);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(style);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }

        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(modelGroup.getGroupId().toString() + "GroupAdded");
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
        EventBus.getDefault().post(new GroupHolder(modelGroup));
    }

    /**
     * Posts one notification per group, with its id taken from the group id's hash, so each new
     * message replaces the previous one. The clock value is only the tap PendingIntent's request
     * code.
     */
    public static void showGroupChatNotification(Bundle notificationData, Context context, ModelGroup group, ModelChat modelChat) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int noti_time_out = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", group.getGroupId());

// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(noti_time_out, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.MessagingStyle style2 = new NotificationCompat.MessagingStyle("You");
        if (modelChat.isUnseen()) {
            // Up to 6 recent group chats are added, in reversed repository order. Each sender gets
            // a letter avatar, and image previews are attached under the same rule as contact
            // chats.
            List<ModelChat> messageList = AppContainer.Companion.getInstance().getChatDao().getUnlinkedUnseenInGroupLimited(group, 6L);

            Collections.reverse(messageList);
            if (Checks.hasItems(messageList)) {
                try {
                    for (ModelChat message : messageList) {
                        String imageUrl = "https://static.app.example/" + message.getFromUserId() + "/profile";
                        Bitmap avtar = MediaImageLoader.createCircularLetterBitmap(imageUrl, message.getSenderName());
                        Uri path = null;
                        Person uSender =
                                new Person.Builder()
                                        .setName(message.getSenderName())
                                        .setIcon(Checks.isNotNull(avtar) ? IconCompat.createWithBitmap(avtar) : null)
                                        .build();
                        if (Checks.hasItems(message.getMedia()) && Checks.isNotNull(message.getMedia().get(0))) {
                            if (Checks.isNotNull(message.getMedia().get(0).getLocalUri())) {
                                File file = new File(message.getMedia().get(0).getLocalUri());
                                path = Uri.fromFile(file);
                            }
                        }
                        NotificationCompat.MessagingStyle.Message notificationMessageData = new NotificationCompat.MessagingStyle.Message(ChatTextUtils.buildChatNotificationText(message, group, message.getSenderName(), false), message.getLocalTimestamp(), uSender);
                        if (!message.isArchived() && Checks.stringsEqualIgnoreCase(message.getType(), "IMAGE")) {
                            if (Checks.isNotNull(path)) {
                                notificationMessageData.setData("image/*", path);
                            }
                        }
                        style2.addMessage(notificationMessageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    style2.addMessage(group.getLastReceivedMessage(), modelChat.getLocalTimestamp(), modelChat.getSenderName());
                }
            } else {
                style2.addMessage(group.getLastReceivedMessage(), modelChat.getLocalTimestamp(), modelChat.getSenderName());
            }
        }

        style2.setConversationTitle(group.getName());
        style2.setGroupConversation(true);

        BigInteger bi = AppUtils.sha256Hash(group.getGroupId().toString());
        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }

        NotificationCompat.Action markAsReadAction;
        int currentapiVersion = Build.VERSION.SDK_INT;

        // The mark-as-read broadcast carries the group and chat as Serializable extras, plus the
        // notification id to cancel.
        Intent replyIntent = new Intent(ApplicationFile.getInstance(), MarkAsReadGroupReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelGroup", group);
        bundle.putSerializable("modelChat", modelChat);
        replyIntent.putExtra("notificationId", bi.intValue());
        replyIntent.putExtras(bundle);
        PendingIntent markAsReadpendingIntent = PendingIntent.getBroadcast(ApplicationFile.getInstance(), bi.intValue(), replyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        markAsReadAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_tick, context.getString(R.string.mark_as_read), markAsReadpendingIntent).build();

        NotificationCompat.Action viewAction = new NotificationCompat.Action.Builder(R.drawable.ic_notification_view, context.getString(R.string.view), resultPendingIntent).build();
        notificationBuilder
                .setNumber(group.getUnReadMessageCount())
                .setContentIntent(resultPendingIntent)
                .addAction(viewAction)
                .addAction(markAsReadAction)
                .setStyle(style2);
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        // The group avatar is added only on M and later in non-branded builds, and only when a
        // bitmap was produced.
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                String imageUrl = group.getImageUrl();
                Bitmap avtar = MediaImageLoader.createCircularLetterBitmap(imageUrl, group.getName());
                if (Checks.isNotNull(avtar))
                    notificationBuilder.setLargeIcon(avtar);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());

        EventBus.getDefault().post(new GroupHolder(group));

    }

    /**
     * Resolves the directory and group, sets the group's latest timestamp to now and saves it,
     * then posts under the media id's hash. Only JsonProcessingException is caught here.
     */
    public static void showNewMediaNotification(Bundle notificationData, ModelMedia media) throws SQLException {
        HashMap<String, String> fileTypeMap = getFileTypeInfo(ModelMedia.getMediaAnswerObject(media.getMediaInfo()).getUrl());
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", UUID.fromString(media.getGroupId()));

        Intent mediaIntent = new Intent(context, MediaActivity.class);
        ModelMediaDirectory modelMediaDirectory = null;

        ModelGroup modelGroup = null;
        try {
            modelMediaDirectory = AppContainer.Companion.getInstance().getMediaDirectoryRepository().findByUniqueIdString(media.getDirectoryId());

            modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(modelMediaDirectory.getGroupId());
            mediaIntent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", modelMediaDirectory.getLocalisedName());
            mediaIntent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID", modelMediaDirectory.getDirectoryId());
            mediaIntent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", modelMediaDirectory.getUrl());
            mediaIntent.putExtra("groupId", modelMediaDirectory.getGroupId().toString());
            mediaIntent.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelMediaDirectory));
            modelGroup.setLatestMessageTimeStamp(System.currentTimeMillis());
            AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(modelGroup);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityChatScreen.class);
        stackBuilder.addNextIntent(android_intent);
        stackBuilder.addNextIntent(mediaIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.BigTextStyle style;
        String title = context.getString(R.string.new_media_added);

        String text = ModelMedia.getMediaAnswerObject(media.getMediaInfo()).getCaption() + " added to directory '" + modelMediaDirectory.getLocalisedName() + "' of group '" + modelGroup.getLocalisedName() + "'";
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        style.setSummaryText(context.getString(R.string.media_added));
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style)
                .setNumber(1);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(media.getMediaId());
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
    }

    /**
     * The group's preview text and timestamp are replaced with this notification's text and saved
     * before posting. The id is the hash of the group id plus "FORM_ADDED", so a new role change
     * in the same group replaces the last one.
     */
    public static void showRoleChangedNotification(Bundle notificationData, ModelGroup group, ModelGroupMember changedBy, ModelGroupMember changedMember) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", group.getGroupId());

// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);

// Get the PendingIntent container
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        NotificationCompat.BigTextStyle style;
        String title = context.getString(R.string.member_role_changed);

        String text = "Role Changed to " + changedMember.getRole() + " by " + changedBy.getUserName() + " in group " + group.getLocalisedName();
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);


        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style);
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();

        group.setLastReceivedMessage(text);
        group.setLatestMessageTimeStamp(System.currentTimeMillis());
        try {
            AppContainer.Companion.getInstance().getGroupRepository().getDao().createOrUpdate(group);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new GroupHolder(group));
        BigInteger bi = AppUtils.sha256Hash(group.getGroupId().toString() + "FORM_ADDED");
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
    }

    /**
     * Any type other than MEMBER_REMOVED or MEMBER_ADDED is shown as a member who left. The id is
     * per group and user, so repeated events for the same member replace each other.
     */
    public static void showMemberNotification(Bundle notificationData, ModelGroupMember modelGroupMember, String type) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();

        ModelGroup modelGroup = null;
        try {
            modelGroup = AppContainer.Companion.getInstance().getGroupRepository().groupIdQuery(modelGroupMember.getGroupId()).queryForFirst();
            if (modelGroup == null) {
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        int noti_time_out = currentNotificationId();

        Intent android_intent = new Intent(context, ActivityChatScreen.class);
        android_intent.putExtra("groupId", modelGroup.getGroupId());
        // open onlt sliding pane to show contacts and members
        android_intent.putExtra("openSlidingMenu", true);

// Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(android_intent);
// Get the PendingIntent containing the entire backstack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(noti_time_out, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title;
        String text;

        if (type.equals("MEMBER_REMOVED")) {
            title = context.getString(R.string.user_removed);
            text = context.getString(R.string.removed_from_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        } else if (type.equals("MEMBER_ADDED")) {
            title = context.getString(R.string.user_added);
            text = context.getString(R.string.added_in_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        } else {
            title = context.getString(R.string.user_left);
            text = context.getString(R.string.left_from_group, modelGroupMember.getUserName(), modelGroup.getLocalisedName());
        }
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);

        String notificationChannel;
        NotificationCompat.Builder notificationBuilder;
        if (NotificationHelper.isNotificationAudible(notificationData)) {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_GROUP_CHAT);
        } else {
            notificationChannel = NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
            notificationBuilder = new NotificationCompat.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS);
        }
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentText(text)
                .setContentTitle(title)
                .setStyle(style);
        //if normal theme
        int nightModeFlags = ApplicationFile.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccentDark));
        } else {
            notificationBuilder.setColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
        }
        if(Checks.not(AppFlavor.isCustomBranded())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        Notification notification = notificationBuilder.build();
        BigInteger bi = AppUtils.sha256Hash(modelGroup.getGroupId().toString() + modelGroupMember.getUserId().toString() + "USER_ADDED_REMOVED");
        NotificationHelper.applyDefaultFlags(notification);
        postNotificationForChannel(notificationData, notificationChannel, notification, bi.intValue());
        EventBus.getDefault().post(new GroupHolder(modelGroup));
    }

    /**
     * Up to 6 recent messages from this contact go into the MessagingStyle, and only when the
     * triggering chat is unseen. When the repository returns none, the contact's last received
     * message is shown as a single line with an empty sender. An image preview is attached only to
     * a non-archived IMAGE message whose first media item has a local URI.
     */
    public static void showContactChatNotification(Bundle notificationData, Context context, ModelContact modelContact, ModelChat modelChat) {
        NotificationCompat.MessagingStyle style2 = new NotificationCompat.MessagingStyle("You");

        if (modelChat.isUnseen()) {
            List<ModelChat> messageList = AppContainer.Companion.getInstance().getChatDao().getUnseenWithContactLimited(modelContact, 6L);
            // The list is reversed before lines are added, so they appear in the opposite order to
            // the one the repository returns.
            Collections.reverse(messageList);
            if (Checks.hasItems(messageList)) {
                for (ModelChat message : messageList) {
                    String imageUrl = "https://static.app.example/" + message.getFromUserId() + "/profile";
                    Bitmap avtar = MediaImageLoader.createCircularLetterBitmap(imageUrl, message.getSenderName());
                    Uri path = null;
                    if (Checks.hasItems(message.getMedia()) && Checks.isNotNull(message.getMedia().get(0))) {
                        if (Checks.isNotNull(message.getMedia().get(0).getLocalUri())) {
                            File file = new File(message.getMedia().get(0).getLocalUri());
                            path = Uri.fromFile(file);
                        }
                    }
                    Person uSender =
                            new Person.Builder()
                                    .setName(message.getSenderName())
                                    .setIcon(IconCompat.createWithBitmap(avtar))
                                    .build();
                    NotificationCompat.MessagingStyle.Message notificationMessageData = new NotificationCompat.MessagingStyle.Message(ChatTextUtils.chatPreviewText(message, modelContact), message.getLocalTimestamp(), uSender);
                    if (!message.isArchived() && Checks.stringsEqualIgnoreCase(message.getType(), "IMAGE")) {
                        if (Checks.isNotNull(path)) {
                            notificationMessageData.setData("image/*", path);
                        }
                    }
                    style2.addMessage(notificationMessageData);
                }
            } else {
                style2.addMessage(modelContact.getLastReceivedMessage(), modelChat.getLocalTimestamp(), "");
            }
        }
        style2.setConversationTitle(modelContact.getUserName());
        style2.setGroupConversation(false);

        // This hash must match the one buildChatNotification uses for its reply and mark-as-read
        // extras. Those receivers cancel the notification by this id.
        BigInteger bi = AppUtils.sha256Hash(modelContact.getUserId().toString());
        String notificationChannelName = getNotificationChannelName(notificationData);
        Notification notification = NotificationHelper.buildChatNotification(context, notificationData, modelContact, modelChat, style2, false)
                .build();
        NotificationHelper.applyDefaultFlags(notification);
        postNotification(notificationData, notificationChannelName, notification, bi.intValue());
        EventBus.getDefault().post(modelContact);

    }

    /**
     * Frequencies 1–3 map to ting_1..ting_3. A null or out-of-range frequency gives ting_2.
     */
    private static int getTingAudioResource(AlertConfig alertConfig) {
        int audioResource = R.raw.ting_2;
        if (Checks.isNotNull(alertConfig.getAudioFrequency())) {
            switch (alertConfig.getAudioFrequency()) {

                case 1:
                    audioResource = R.raw.ting_1;
                    break;
                case 2:
                    audioResource = R.raw.ting_2;
                    break;
                case 3:
                    audioResource = R.raw.ting_3;
                    break;
                default:
                    break;
            }
        } else {
            audioResource = R.raw.ting_2;
        }
        return audioResource;
    }

    /**
     * This title must stay paired with getTingAudioResource, since it is used as the channel id
     * and each sound needs its own channel. Frequency 1–3 gives "Urgent Alert Ting 1".."3", and
     * anything else gives "Ting 2".
     */
    private static String getTingAudioTitle(AlertConfig alertConfig) {
        boolean audioTitle = Checks.isNotNull(alertConfig.getAudioFrequency());
        String audioResource = "Urgent Alert Ting 2";
        if (audioTitle) {
            switch (alertConfig.getAudioFrequency()) {

                case 1:
                    audioResource = "Urgent Alert Ting 1";
                    break;
                case 2:
                    audioResource = "Urgent Alert Ting 2";
                    break;
                case 3:
                    audioResource = "Urgent Alert Ting 3";
                    break;
                default:
                    break;
            }
        } else {
            audioResource = "Urgent Alert Ting 2";
        }
        return audioResource;
    }

    //media/document/audio
    public static HashMap<String, String> getFileTypeInfo(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            map.put("type", "application/msword");
            map.put("media", "DOC");
        } else if (url.contains(".pdf")) {
            // PDF file
            map.put("type", "application/pdf");
            map.put("media", "DOC");
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            map.put("type", "application/vnd.ms-powerpoint");
            map.put("media", "DOC");
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            map.put("type", "application/vnd.ms-excel");
            map.put("media", "DOC");
        } else if (url.contains(".zip") || url.contains(".rar")) {
            // Archive file
            map.put("type", url.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            map.put("media", "DOC");
        } else if (url.contains(".rtf")) {
            // RTF file
            map.put("type", "application/rtf");
            map.put("media", "DOC");
        } else if (url.contains(".wav") || url.contains(".mp3")) {
            // WAV audio file
            map.put("type", "audio/x-wav");
            map.put("media", "AUDIO");
        } else if (url.contains(".gif")) {
            // GIF file
            map.put("type", "image/gif");
            map.put("media", "IMAGE");
        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
            // JPG file
            map.put("type", "image/jpeg");
            map.put("media", "IMAGE");
        } else if (url.contains(".txt")) {
            // Text file
            map.put("type", "text/plain");
            map.put("media", "DOC");
        } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            map.put("type", "video/*");
            map.put("media", "VIDEO");
        } else {
            map.put("type", "txt");
            map.put("media", "DOC");
        }
        return map;
    }
    /**
     * Cancels a fixed set of ids. Ids from currentNotificationId or from a hash can equal one of
     * these, and that notification would be cancelled as well.
     */
    public void cancelStaleNotifications() {
        //Cancel stale notifications
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3001);
        notificationManager.cancel(3003);
        notificationManager.cancel(3004);
        notificationManager.cancel(3000);
        notificationManager.cancel(3002);
    }

    /** For a chat with a contact; see handleContactMessage. */
    public static void addChatNotification(Bundle bundle, ModelChat modelChat, Boolean showNotification) {
        try {
            handleContactMessage(bundle, modelChat, showNotification);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the low 28 bits of the clock, so the id is always between 0 and 268,435,455. For
     * example, 0x123456789AB & 0xFFFFFFF = 0x56789AB = 90,671,531. The value wraps about every
     * 74.6 hours, and calls in the same millisecond return the same id.
     */
    public static int currentNotificationId() {
        return (int) (System.currentTimeMillis() & 0xfffffff);
    }

    /**
     * This rule must match the channel buildChatNotification picks with the same check, so the
     * notification's channel and the channel created at post time agree.
     */
    public static String getNotificationChannelName(Bundle notificationData) {
        return NotificationHelper.isNotificationAudible(notificationData) ? NotificationHelper.NOTIFICATION_CHANNEL_URGENT_USER_CHAT : NotificationHelper.NOTIFICATION_CHANNEL_MUTE_NOTIFICATIONS;
    }
}
