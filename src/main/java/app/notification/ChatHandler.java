/*
 * Decodes a chat from the notification's "data" extra and hands it to the chat utilities as a sent
 * chat. A decoding or delivery failure marks the notification corrupt, and the finally block marks
 * it processed whether or not delivery succeeded.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import app.util3.ChatUtilities;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;

public class ChatHandler {

    public static void handle(Bundle extras, String action){
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        String data = (String)extras.get("data");

        enterContext: {
            try {
                ModelChat chat = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelChat.class);
                // Runs inside the try, so an exception from chat processing is also recorded
                // against this notification.
                deliverChat(extras, chat, context);
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

    private static void deliverChat (Bundle bundle, ModelChat chat, Context context){
        ChatUtilities.processSentChat(bundle, null, chat);
    }


}
