/*
 * Removes a deleted form answer locally when a push reports it. The ids in the "data" JSON
 * identify the chat to delete and the master-data row keyed by form id and answer id. After
 * deletion, the group's chat is passed to NotificationHelper.handleGroupChatMessage as not from
 * others. A ChatWrapper event then carries the deleted chat, which is null when none was stored.
 * Missing or malformed ids throw from the cast or UUID.fromString and mark the bundle corrupt.
 */
package app.notification;

import android.os.Bundle;

import navigation.AppContainer;
import app.events2.EventBus;
import app.events.ChatWrapper;
import app.util3.NotificationHelper;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

public class FormAnswerDeleteHandler {

    /**
     * Deletes at most one master-data row: the first one whose masterId is the form id and whose
     * rowId is the answer id. Query or delete errors are only printed, so the caller carries on
     * with the notification.
     */
    private static void deleteMasterRow(UUID groupId, UUID formId, UUID chatId) {
        try {
            MasterDataPojo masterDataPojo = AppContainer.Companion.getDatabase().getMasterDataRepository().getDao().queryBuilder()
                    .where()
                    .eq("masterId", formId)
                    .and()
                    .eq("rowId", chatId)
                    .queryForFirst();

            if (masterDataPojo != null) {
                AppContainer.Companion.getDatabase().getMasterDataRepository().getDao().delete(masterDataPojo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handle(Bundle bundle){
        ApplicationFile.getInstance().getWrappedAppContext();
        String dataString  = (String) bundle.get("data");

        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            UUID formId = UUID.fromString((String) map.get("formId"));
            UUID answerId = UUID.fromString((String) map.get("answerId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            ModelFormAnswerSummary formAnswerSummary = new ModelFormAnswerSummary(formId, answerId, groupId);
            ModelChat chat = AppContainer.Companion.getDatabase().getChatDao().findByChatId(answerId);
            AppContainer.Companion.getDatabase().getFormAnswerRepository().findByAnswerId(answerId);
            if(chat != null) {
                chat.delete();
            }
            deleteMasterRow(groupId, formId, answerId);
            // The chat found by group id after the deletion is the one the notification helper
            // receives.
            NotificationHelper.handleGroupChatMessage(bundle, AppContainer.Companion.getDatabase().getChatDao().findChatByGroupId(formAnswerSummary.getGroupId()), Boolean.FALSE);
            NotificationHelper.markNotificationProcessed(bundle);
            EventBus.getInstance().post(new ChatWrapper(chat));
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
