package notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;

import java.util.HashMap;

import app.events.FormDraftedEvent;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import navigation.AppContainer;

/**
 * FORM_ANSWER_DRAFT: "data" holds "groupChat" (the draft's chat) and "formAnswer" (the drafted
 * answer), as for submitted answers. Both are stored and the drafts are refreshed; a draft shows
 * no system notification. The notification is marked processed on every path.
 */
public class FormAnswerDraftHandler {

    public static void handle(Bundle bundle, ObjectMapper mapper) {
        String dataString = bundle.getString("data");
        try {
            HashMap map = mapper.readValue(dataString, HashMap.class);
            ModelFormAnswer formAnswer = mapper.convertValue(map.get("formAnswer"), ModelFormAnswer.class);
            ModelChat chat = mapper.convertValue(map.get("groupChat"), ModelChat.class);
            AppContainer.Companion.getDatabase().getFormAnswerRepository().save(formAnswer);
            if (chat != null) {
                AppContainer.Companion.getDatabase().getChatDao().getDao().createOrUpdate(chat);
            }
            EventBus.getDefault().post(new FormDraftedEvent());
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
