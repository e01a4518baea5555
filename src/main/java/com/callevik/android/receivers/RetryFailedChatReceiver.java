/*
 * Resends a chat whose id arrives in the intent. It loads the chat and, when a form answer exists,
 * attaches that answer and its form. It then sets the status to QUEUED, passes the chat to
 * ChatUtilities.sendChat and posts a ChatHolderFour. The notification is cancelled on every path:
 * at once when no id is present, and otherwise after the try block, even if a step threw.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.events.ChatHolderFour;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;

import app.util3.ChatUtilities;
import app.util3.NotificationHelper;

import java.util.UUID;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

public class RetryFailedChatReceiver extends BroadcastReceiver {

    private UUID modelChatId = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        Bundle extras = intent.getExtras();
        ModelChat modelChat = null;
        ModelForm modelForm = null;
        ModelFormAnswer formAnswer = null;
        try {
            if (extras != null)
                this.modelChatId = (UUID) extras.get("modelChat");
            if (modelChatId != null) {
                modelChat = AppContainer.Companion.getDatabase().getChatDao().findByChatId(this.modelChatId);
                // The form answer is looked up by the chat's own id, so a chat and its answer
                // share one id.
                formAnswer = AppContainer.Companion.getDatabase().getFormAnswerRepository()
                        .findByAnswerId(modelChat.getChatId());
                if (formAnswer != null) {
                    modelForm = AppContainer.Companion.getDatabase().getFormDao()
                            .findByFormId(formAnswer.getFormId());
                }
                // Set even when null, so a chat without an answer is resent with both form fields
                // cleared.
                modelChat.setModelFormAnswer(formAnswer);
                modelChat.setModelForm(modelForm);
                modelChat.setStatus("QUEUED");
                ChatUtilities.sendChat(modelChat, false);
                EventBus.getDefault().post(new ChatHolderFour(modelChat));
            } else {
                NotificationHelper.cancelNotification(notificationId);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationHelper.cancelNotification(notificationId);
    }
}
