/*
 * Turns a chat push payload into a local chat notification. processChatNotification parses the
 * "data" JSON into a ModelChat and hands it to handleChatEvent, which picks by event type whether
 * to call showChatNotification. Any parse or handling failure marks the notification corrupt
 * instead of processed.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.util3.ChatUtilities;
import app.util3.NotificationHelper;

public class ChatNotificationHandler2 {

    public static void handleChatEvent(Bundle data, ModelChat modelChat,
                                       String type, Context context) {

        // An updated group chat is always shown, whether or not it is already stored.
        if (type.equals("GROUP_CHAT_UPDATED")) {
            showChatNotification(data, modelChat, context);
        }

        // A new group chat is only shown if it is not stored locally yet
        if (!AppContainer.Companion.getComponent().getChatDao().existsChatId(modelChat.getChatId()) && type.equals("GROUP_CHAT")) {
            showChatNotification(data, modelChat, context);
        }

    }


    public static void processChatNotification(String type, Bundle data) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();

        // The payload must hold a JSON string under "data". A missing value makes readValue throw,
        // and the catch below marks the notification corrupt.
        String string = (String) data.get("data");
        try {
            ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().readValue(string, ModelChat.class);

            // Chats of type "NOTIFICATION" are handled only when they come from a sync. Otherwise
            // nothing happens and the notification is marked neither processed nor corrupt.
            if (NotificationHelper.isFromSync(data) ||
                    !modelChat.getType().equals("NOTIFICATION")) {
                handleChatEvent(data, modelChat, type, context);
                NotificationHelper.markNotificationProcessed(data);
            }

        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        }
    }

    /**
     * The context argument is not passed on. The chat goes straight to ChatUtilities with a null
     * second argument and true as the last flag.
     */
    public static void showChatNotification(Bundle data, ModelChat modelChat, Context context) {
        ChatUtilities.processReceivedChat(data, null, modelChat, true);
    }

}
