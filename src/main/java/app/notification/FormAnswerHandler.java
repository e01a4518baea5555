/*
 * Stores a form answer from a push and shows the accompanying group chat notification. The answer
 * in "formAnswer" is created when "fullForm" is true and its id is not stored yet; otherwise it is
 * updated. The "groupChat" object is then passed, with the app context, to
 * ChatNotificationHandler2.showChatNotification.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import navigation.AppContainer;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.util.HashMap;

public class FormAnswerHandler {

    public static void handle(Bundle bundle){

        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        String dataString  = (String) bundle.get("data");
        Log.d("logCatNotification", dataString);
        HashMap map = null;
        try {
            // A parse failure is only printed and leaves map null, so the first map.get below
            // throws and the bundle is marked corrupt.
            map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            HashMap formAnswerMap = (HashMap) map.get("formAnswer");
            ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswerMap, ModelFormAnswer.class);
            // "fullForm" must be present as a boolean, since a missing value throws when unboxed.
            // A partial answer always takes the update path, as does a full answer whose id
            // already exists.
            if((boolean)map.get("fullForm") && !AppContainer.Companion.getDatabase().getFormAnswerRepository().getDao().idExists(formAnswer.getAnswerId())){
                AppContainer.Companion.getDatabase().getFormAnswerRepository().getDao().create(formAnswer);
            } else {
                AppContainer.Companion.getDatabase().getFormAnswerRepository().getDao().update(formAnswer);
            }

            HashMap groupChatMap = (HashMap) map.get("groupChat");
            ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(groupChatMap, ModelChat.class);

            ChatNotificationHandler2.showChatNotification(bundle, chat, context);

        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }

    }

}
