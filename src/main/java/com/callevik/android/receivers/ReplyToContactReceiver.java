/*
 * Handles an inline reply typed into a one-to-one chat notification. onReceive reads the reply
 * text and finds the other party's contact from the chat in the intent. It clears unread state,
 * marks unseen chats as seen, then builds a text chat from the reply and hands it to sendReply.
 * sendReply updates the contact's latest-message fields, saves the contact and the chat, redraws
 * the notification with the reply appended and starts the send job. Contact, chat and reply text
 * are kept in fields so createReplyChat and sendReply can read what onReceive set.
 */
package com.callevik.android.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import app.util.Checks;

import app.events.BaseActivity;
import app.events.ChatHolder;

import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;

import app.util3.ChatTextUtils;
import app.util3.MediaImageLoader;
import app.util3.NotificationHelper;

import java.sql.SQLException;
import java.util.List;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

public class ReplyToContactReceiver extends BroadcastReceiver {

    ModelChat chat = null;
    ModelContact contact = null;
    CharSequence replyText;

    /**
     * Scans the app's active notifications for a matching id and returns null when none matches,
     * for example after the notification was dismissed.
     */
    private Notification findNotification(NotificationManager notificationManager, int notificationId) {
        for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
            if (notification.getId() == notificationId) {
                return notification.getNotification();
            }
        }
        return null;
    }

    /**
     * Rebuilds the shown notification with the reply appended as a message from "You", keeping the
     * earlier messages by extracting the notification's messaging style. If the notification is
     * gone or has no messaging style, it is cancelled instead and nothing is reposted.
     */
    private void showReplyNotification(CharSequence text, Context context, ModelContact modelContact, ModelChat modelChat, int notificationId) {
        final NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        Notification updatedNotification = findNotification(notificationManager, notificationId);
        if (Checks.isNull(updatedNotification)) {
            NotificationHelper.cancelNotification(notificationId);
            return;
        }
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        NotificationCompat.MessagingStyle androidMessagingStyle =
                NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(updatedNotification);
        if (Checks.isNull(androidMessagingStyle)) {
            NotificationHelper.cancelNotification(notificationId);
            return;
        }
        // The sender avatar is a circular bitmap of a coloured-letter drawable built from the
        // logged-in user's name.
        Bitmap bitmapMe = MediaImageLoader.toCircularBitmap(MediaImageLoader.toBitmap(
                MediaImageLoader.createColoredLetterDrawable(preferences.getLoggedInUserName())));
        IconCompat iconCompat = IconCompat.createWithBitmap(bitmapMe);
        Person senderMe = new Person.Builder()
                .setName("You")
                .setIcon(iconCompat)
                .build();
        androidMessagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(text.toString(), System.currentTimeMillis(), senderMe));
        // The title is the contact's user name and group mode is off, matching a one-to-one
        // conversation.
        androidMessagingStyle.setConversationTitle(modelContact.getUserName())
                .setGroupConversation(false);
        NotificationCompat.Builder builder = NotificationHelper.buildChatNotification(context, null, modelContact, modelChat, androidMessagingStyle, true);
        Notification notification = builder.build();
        NotificationHelper.applyDefaultFlags(notification);
        NotificationHelper.postNotification(null, NotificationHelper.getNotificationChannelName(null), notification, notificationId);
        EventBus.getDefault().post(modelContact);
    }

    /**
     * Builds a one-to-one chat from the trimmed reply text, addressed to the contact's user and
     * sent from the logged-in user, with the given media type. It also sets the company id, CHAT
     * mode and the parent chat currently held statically by ChatListFragment. replyText and
     * contact must already be set by onReceive.
     */
    public ModelChat createReplyChat(String mediaType) {
        ModelChat modelChat = ModelChat.getNewOneToOneModelChat(replyText.toString().trim(), contact.getUserId(),
                ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), mediaType);
        modelChat.setCompanyId(ApplicationFile.getInstance().getPreferences().getCompanyId());
        modelChat.setMode("CHAT");
        modelChat.setParentChat(ChatListFragment.getStaticParentChat());

        return modelChat;
    }

    /**
     * Updates the contact's latest timestamp and preview, saves the contact and then the chat,
     * refreshes the notification, and finally starts the send job. An SQLException is only
     * printed, so the job still starts even when a save fails, but the notification refresh is
     * skipped.
     */
    public void sendReply(Context context, ModelChat modelChat, boolean isSynced, int notificationId) {
        contact.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
        // The preview may contain HTML, so it is converted to plain text with newlines removed
        // before being stored as the last received message.
        String lastMessage = ChatTextUtils.chatPreviewText(modelChat, contact);
        contact.setLastReceivedMessage(
                ChatTextUtils.fromHtmlTextNoNewlines(lastMessage).toString());

        try {
            AppContainer.Companion.getDatabase().getContactDao()
                    .getDao().update(contact);
            AppContainer.Companion.getDatabase().getChatDao()
                    .saveChat(modelChat);
            showReplyNotification(replyText, context, contact, modelChat, notificationId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // isSynced is passed straight through, and onReceive always passes false.
        SendChatJob.startSendChatJob(modelChat, isSynced);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int notificationId = intent.getIntExtra("notificationId", 0);
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        // Acts only when the intent carries remote-input results; otherwise the broadcast is
        // ignored.
        if (remoteInput != null) {
            replyText = remoteInput.getCharSequence("notification_reply");
            Preferences preferences = ApplicationFile.getInstance().getPreferences();
            try {
                if (extras != null)
                    chat = (ModelChat) extras.get("modelChat");
                // Both user ids and the logged-in id must all be present to decide which side of
                // the chat is the other party.
                if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getFromUserId())
                        && Checks.isNotNull(chat.getToUserId()) && Checks.isNotNull(preferences.getLoggedInUserId())) {
                    // If the logged-in user sent the chat, the contact is the recipient; otherwise
                    // it is the sender. For example, a chat from A to B with A logged in looks up
                    // B.
                    if (Checks.uuidsEqual(chat.getFromUserId(), preferences.getLoggedInUserId())) {
                        contact = AppContainer.Companion.getDatabase().getContactDao().findByUserId(chat.getToUserId());
                    } else {
                        contact = AppContainer.Companion.getDatabase().getContactDao().findByUserId(chat.getFromUserId());
                    }
                }
                if (contact != null) {
                    contact.setUnReadMessageCount(0);
                    AppContainer.Companion.getDatabase().getContactDao().getDao()
                            .update(contact);
                    EventBus.getDefault().post(contact);
                    EventBus.getDefault().post(new ChatHolder(chat));
                }
                com.callevik.android.ui.alerts.EventBus.getInstance().post(new BaseActivity());
                // Each unseen chat with the contact is marked seen. The loop variable shadows the
                // chat field, so the field keeps the chat from the intent.
                List<ModelChat> chats = AppContainer.Companion.getDatabase().getChatDao().getUnseenWithContact(contact);
                if (Checks.hasItems(chats)) {
                    for (ModelChat chat : chats) {
                        chat.setUnseen(false);
                        AppContainer.Companion.getDatabase().getChatDao().getDao().update(chat);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The reply is built and sent after the read-marking whether or not that block threw,
            // provided a contact was found.
            if (contact == null) {
                return;
            }
            // The reply is created as a TEXT chat and stored as already seen.
            ModelChat reply = createReplyChat("TEXT");
            reply.setUnseen(false);
            sendReply(context, reply, false, notificationId);
        }
    }
}
