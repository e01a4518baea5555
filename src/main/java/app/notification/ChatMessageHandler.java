/*
 * Turns a direct-chat push into a stored chat message and sender contact, then decides how to
 * notify. The "data" JSON string in the bundle is mapped to a ModelChat. The sender's contact is
 * looked up by user id or built from the message fields, and a chat already stored under the same
 * hash replaces the parsed one. After the status, phone format and unseen flag are set, the chat
 * and contact are saved. Media may then be downloaded and the contact notification shown. Any
 * exception marks the bundle corrupt, and the finally block marks it processed either way.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import navigation.AppContainer;
import app.filter.NotificationFilter;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.MediaProgressManager;
import app.util3.NotificationHelper;
import app.util3.PermissionUtils;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatSearchUtils;

import java.sql.SQLException;
import java.util.UUID;

public class ChatMessageHandler {

    public static void handle(Bundle bundle) {
        ApplicationFile.getInstance().getWrappedAppContext();
        String dataString  = (String) bundle.get("data");
        try {
            ModelChat newChat = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, ModelChat.class);

            ModelContact senderInDb = null;
            try {
                // A database failure here is only printed. It leaves senderInDb null, so the
                // branch below builds a new contact from the message instead of aborting the whole
                // notification.
                senderInDb = AppContainer.Companion.getDatabase().getContactDao().findByUserId(newChat.getFromUserId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A new contact takes its user id, name, last message and timestamp from the chat and
            // is typed "COLLEAGUE". An existing contact is saved below without changes.
            if (Checks.isNull(senderInDb)) {
                senderInDb = new ModelContact();
                senderInDb.setUserId(newChat.getFromUserId());
                senderInDb.setLastReceivedMessage(newChat.getText());
                senderInDb.setLatestMessageTimeStamp(newChat.getServerTimestamp());
                senderInDb.setName(newChat.getSenderName());
                senderInDb.setType("COLLEAGUE");

                if (Checks.isNotEmpty(newChat.getCompanyId())) {
                    // UUID.fromString throws on a malformed company id, which reaches the outer
                    // catch and marks the whole notification corrupt.
                    senderInDb.setCompanyId(UUID.fromString(newChat.getCompanyId()));
                }

                if (Checks.isNotEmpty(newChat.getSenderPhone())) {
                    senderInDb.setPhone(newChat.getSenderPhone());
                }
            }

            ModelChat chatFromDb = null;
            // The hash may be missing or not a valid UUID
            try {
                UUID hashUUID  = newChat.getHashUUID();
                // Looking up by hash finds a message that is already stored, so the stored row is
                // updated and saved instead of a second copy of the parsed one.
                chatFromDb = AppContainer.Companion.getDatabase().getChatDao().findByHash(hashUUID.toString());
            } catch (IllegalArgumentException illegalArgumentException) {
                Log.d("ModelChat", illegalArgumentException.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If either lookup failure happened, chatFromDb stays null and the parsed chat is
            // treated as new.
            if (Checks.isNotNull(chatFromDb)) {
                newChat = chatFromDb;
            }

            // Only a message not found in the database gets a fresh local timestamp; a stored
            // message keeps the one it already has.
            if (Checks.isNull(chatFromDb) && Checks.isNotNull(newChat)) {
                newChat.setLocalTimestamp(System.currentTimeMillis());
                newChat.setServerTimestamp(newChat.getServerTimestamp());
            }

            newChat.setStatus("SENT");

            // A null result from formatting leaves the original phone string in place.
            String formattedPhone = AppUtils.formatPhoneForDisplay(newChat.getSenderPhone());
            if (formattedPhone != null) {
                newChat.setSenderPhone(formattedPhone);
            }

            // A message with no sender id counts as from others. Only a sender id equal to the
            // logged-in user id makes this false.
            Boolean isChatFromOthers = newChat.getFromUserId() == null ||
                    (newChat.getFromUserId() != null &&  !newChat.getFromUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));

            // isChatUnseen is true when NotificationFilter does not match the sender's id; the
            // group argument is passed as null. When the filter does match and the message was not
            // sent by the logged-in user, the chat is flagged unseen before it is saved.
            boolean isChatUnseen = Checks.not(NotificationFilter.getInstance().matchesGroup(null,
                    newChat.getFromUserId() == null ? null : newChat.getFromUserId().toString()));

            if (!isChatUnseen) {
                if (Checks.not(ChatSearchUtils.isChatSentBy(newChat, ApplicationFile.getInstance().getPreferences().getLoggedInUserId()))) {
                    newChat.setUnseen(true);
                }
            }

            // Both the chat and the contact are written before any media download or notification
            // is started.
            AppContainer.Companion.getDatabase().getChatDao().saveChat(newChat);
            AppContainer.Companion.getDatabase().getContactDao().saveContact(senderInDb);

            NotificationHelper.markNotificationProcessed(bundle);

            // Auto-download is tried only with storage permission and at least one of the Wi-Fi or
            // mobile-data auto-download preferences switched on. The current network type is not
            // checked here.
            if (PermissionUtils.hasStoragePermission() && ApplicationFile.getInstance().getPreferences() != null
                    && (ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingWifi()
                    || ApplicationFile.getInstance().getPreferences().getMediaAutoDownloadUsingMobileData())) {

                // Only the first media item is considered, and external media is never downloaded
                // from here.
                if (Checks.hasItems(newChat.getMedia()) && Checks.isNotNull(newChat.getMedia()) && Checks.isNotNull(newChat.getMedia().get(0)) && Checks.not(newChat.getMedia().get(0).isExternalMedia())) {
                    // For example, a "VIDEO" message downloads its media and then notifies. An
                    // "IMAGE" message downloads without calling handleContactMessage. A "TEXT" or
                    // "LINK" message only notifies.
                    if (Checks.stringsDiffer(newChat.getType(), "TEXT")
                            && Checks.stringsDiffer(newChat.getType(), "LINK")) {
                        newChat.getMedia().get(0).setFromNotification(true);
                        MediaProgressManager.downloadMedia(newChat, newChat.getMedia().get(0));
                    }

                    if (Checks.stringsDiffer(newChat.getType(), "IMAGE")) {
                        NotificationHelper.handleContactMessage(bundle, newChat, isChatFromOthers);
                    }
                } else {
                    NotificationHelper.handleContactMessage(bundle, newChat, isChatFromOthers);
                }
            } else {
                NotificationHelper.handleContactMessage(bundle, newChat, isChatFromOthers);
            }
        } catch (Exception e) {
            // Parse errors, failed saves and invalid UUIDs all end here, after which finally still
            // marks the bundle processed.
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
