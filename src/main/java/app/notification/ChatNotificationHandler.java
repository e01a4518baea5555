/*
 * Handles a push for a form answer posted into a group chat. The "data" JSON holds a "groupChat"
 * chat, a "formAnswer", an optional "fullForm" flag and optional comments. It acts when the chat
 * id is not stored yet or the type is "FORM_ANSWER_UPDATED": it merges with any stored chat and
 * answer, cancels the stored chat's notification, saves a full form and sets the unseen flag.
 * Everything then goes to ChatUtilities.processFormResponse, after which an AnswerChat event is
 * posted and the group notification shown. Without a full form and outside a sync run, it only
 * schedules NotificationSyncWorker and returns. Comments under groupChat are upserted afterwards
 * in their own try block.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.AnswerChat;
import app.filter.NotificationFilter;
import logging.Logger;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatSearchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChatNotificationHandler {

    static ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();

    public static void process(Bundle bundle, ObjectMapper objectMapper, Preferences preferences) {
        ApplicationFile.getInstance().getWrappedAppContext();
        String dataString  = (String) bundle.get("data");
        String notificationType = bundle.getString("type");
        try {
            HashMap map = objectMapper.readValue(dataString, HashMap.class);
            ModelChat newChat = objectMapper.convertValue(map.get("groupChat"), ModelChat.class);
            ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(map.get("formAnswer"), ModelFormAnswer.class);
            // These log lines read the chat id and the answer id, so a payload lacking either
            // object or id ends in the outer catch before anything is stored.
            Log.e("SendChatJob ids","Notification id "+bundle.get("notificationId"));
            Log.e("SendChatJob ids","Notification chat chatid "+newChat.getChatId().toString());
            Log.e("SendChatJob ids","Notification chat Hash "+newChat.getHash());
            Log.e("SendChatJob ids","Notification chat senderName "+newChat.getSenderName());
            Log.e("SendChatJob ids","Notification answer id "+formAnswer.getAnswerId().toString());
            Log.e("SendChatJob ids","Notification answer hash "+formAnswer.getHash());
            Log.e("SendChatJob ids","Notification answer formId "+formAnswer.getFormId());
            Log.e("SendChatJob ids","Notification answer groupId "+formAnswer.getGroupId());
            Log.e("SendChatJob ids","Notification answer formName "+formAnswer.getName());
            Log.e("SendChatJob ids","Notification answer status "+formAnswer.getStatus());

            ModelChat chatFromDb = null;
            ModelFormAnswer modelFormAnswerFromDb = null;

            // The answer's action buttons are copied onto the chat only when the list is
            // non-empty, so an empty list leaves the chat's own actions.
            if (CollectionUtils.isNotEmpty(formAnswer.getActionButtons())) {
                newChat.setActions(formAnswer.getActionButtons());
            }

            // A chat that is already stored is processed again only for "FORM_ANSWER_UPDATED"; any
            // other repeat goes straight to the comment handling below.
            if (!AppContainer.Companion.getDatabase().getChatDao().getDao().idExists(newChat.getChatId()) || notificationType.equals("FORM_ANSWER_UPDATED")) {

                // Without a hash, the stored chat is found by chat id, and the answer by that
                // stored chat's id. With a hash, both are looked up by the hash UUID, which acts
                // as both chat id and answer id.
                if (newChat.getHash() == null) {
                    chatFromDb = AppContainer.Companion.getDatabase().getChatDao().findByChatId(newChat.getChatId());
                    if(Checks.isNotNull(chatFromDb)){
                        modelFormAnswerFromDb =  AppContainer.Companion.getDatabase().getFormAnswerRepository().findByAnswerId(chatFromDb.getChatId());
                    }
                } else {
                    chatFromDb = AppContainer.Companion.getDatabase().getChatDao().findByChatId(newChat.getHashUUID());
                    modelFormAnswerFromDb = AppContainer.Companion.getDatabase().getFormAnswerRepository().findByAnswerId(newChat.getHashUUID());
                }

                if (chatFromDb != null) {
                    chatFromDb.setStatus("SENT");
                    try {
                        // Cancels the notification whose id is the int value of the SHA-256 hash
                        // of the stored chat's hash UUID string. Any failure, such as a null hash,
                        // is only logged and processing continues.
                        int hashCode = AppUtils.sha256Hash(chatFromDb.getHashUUID().toString()).intValue();
                        NotificationHelper.cancelNotification(hashCode);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }

                // A missing "fullForm" key counts as false. A value that is not a JSON boolean
                // fails the cast and goes to the outer catch.
                boolean fullForm = Checks.isNotNull(map.get("fullForm")) && ((boolean) map.get("fullForm"));
                if(fullForm){
                    Log.e("full form","full form");
                    AppContainer.Companion.getDatabase().getFormAnswerRepository().save(formAnswer);
                } else {
                    Log.e("no full form","no full form starting sync");
                    // A partial answer outside a sync run is not processed here. A sync is
                    // scheduled and the method returns, skipping the comments below, while finally
                    // still marks the bundle processed. When the bundle already comes from a sync,
                    // processing continues with the partial answer.
                    boolean fromSync = NotificationHelper.isFromSync(bundle);
                    if(!fromSync) {
                        NotificationSyncWorker.scheduleSync(true);
                        return;
                    }
                }

                Long timeStamp = System.currentTimeMillis();

                if (newChat.getSenderPhone() != null) {
                    String formattedPhone = AppUtils.formatPhoneForDisplay(newChat.getSenderPhone());
                    if(formattedPhone != null) {
                        newChat.setSenderPhone(formattedPhone);
                    }
                }

                // The local timestamp is set on the parsed chat only; a stored chatFromDb keeps
                // its own.
                newChat.setLocalTimestamp(timeStamp);

                // chatFromDb falls back to the parsed chat, so processFormResponse always gets a
                // non-null stored-chat argument.
                if(chatFromDb == null){
                    chatFromDb = newChat;
                }

                // A stored answer keeps its fields except the action buttons, which are always
                // taken from the notification. Its answer body is replaced only for
                // "FORM_ANSWER_UPDATED".
                if(modelFormAnswerFromDb == null){
                    modelFormAnswerFromDb = formAnswer;
                } else {
                    modelFormAnswerFromDb.setActionButtons(formAnswer.getActionButtons());
                }

                if(notificationType.equals("FORM_ANSWER_UPDATED")){
                    modelFormAnswerFromDb.setAnswer((LinkedHashMap)formAnswer.getAnswer());
                }

                boolean isChatUnseen = Checks.not(NotificationFilter.getInstance().matchesGroup(newChat.getGroupId().toString(), null));

                // When chat and form are shown separately, the value stays true only if the filter
                // misses and the chat's "Form" type matches the separate flag. For example, a form
                // chat while the flag is false gives false, which then marks the chat unseen
                // below.
                if (ChatUtilities.getShowChatAndFormSeparately()) {
                    if (isChatUnseen && newChat.getType().equalsIgnoreCase("Form") == ChatUtilities.getSeparateFlag()) {
                        isChatUnseen = true;
                    } else {
                        isChatUnseen = false;
                    }
                }

                if (!isChatUnseen) {
                    if (Checks.not(ChatSearchUtils.isChatSentBy(newChat, ApplicationFile.getInstance().getPreferences().getLoggedInUserId()))) {
                        newChat.setUnseen(true);
                    }
                }

                Logger.log("SendChatJob",  "lock processFormResponse called by ReceiverForm : " + notificationType + " notification");
                ChatUtilities.processFormResponse(newChat,chatFromDb, modelFormAnswerFromDb,formAnswer,false);
                EventBus.getDefault().post(new AnswerChat(formAnswer, newChat));
                // The last argument treats a chat with no sender id, or one from another user, as
                // from others.
                NotificationHelper.handleGroupChatMessage(bundle,
                        newChat,
                        newChat.getFromUserId() == null || !newChat.getFromUserId().equals(preferences.getLoggedInUserId())
                );
            }

            // Comments are read from the raw groupChat map, not the parsed chat. Errors here are
            // only printed and do not mark the bundle corrupt.
            try {
                if(map.get("groupChat") != null
                        && map.get("groupChat") instanceof HashMap
                        &&  ((HashMap)map.get("groupChat")).get("comments") != null) {

                    List<ModelComment> commentList = objectMapper.convertValue(
                            ((HashMap) map.get("groupChat")).get("comments"),
                            objectMapper.getTypeFactory().constructCollectionType(List.class, ModelComment.class));
                    if (commentList != null && commentList.size() > 0) {
                        for (int i = 0; i < commentList.size(); i++) {
                            ModelComment comment = objectMapper.convertValue(commentList.get(i), ModelComment.class);
                            // Each comment is marked SENT and attached to the answer's group id
                            // and answer id.
                            comment.setStatus("SENT");
                            comment.setGroupId(formAnswer.getGroupId());
                            comment.setChatId(formAnswer.getAnswerId());
                            // The second argument is true for every comment except the last. With
                            // three comments it is true, true, false, so only the final upsert
                            // runs with it false.
                            ModelComment.upsert(comment, !(i == commentList.size() - 1), true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
