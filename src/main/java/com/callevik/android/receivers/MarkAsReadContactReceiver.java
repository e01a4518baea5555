/*
 * Handles a mark-as-read action for a one-to-one chat notification. It reads the chat passed in
 * the intent, looks up the sender's contact and cancels the notification. It then clears the
 * contact's unread count and posts the contact and a ChatHolder on EventBus. Finally it marks that
 * contact's unseen chats as seen, or only the passed chat when the query returns none. Every step
 * runs inside one try block, so a failure skips the remaining steps and is only printed.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.Checks;

import app.events.BaseActivity;
import app.events.ChatHolder;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;

import app.util3.NotificationHelper;

import java.util.List;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

public class MarkAsReadContactReceiver extends BroadcastReceiver {

    /**
     * These are fields rather than locals, and the loop below reassigns chat for each row it
     * updates, so afterwards chat holds the last row processed.
     */
    ModelChat chat = null;
    ModelContact contact = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        Bundle extras = intent.getExtras();
        try {
            if (extras != null)
                this.chat = (ModelChat) extras.get("modelChat");
            if (this.chat != null) {
                this.contact = AppContainer.Companion.getDatabase().getContactDao().findByUserId(this.chat.getFromUserId());
            }
            // Cancelled before any database write, so the notification is removed even if a later
            // step throws.
            NotificationHelper.cancelNotification(notificationId);

            if (this.contact != null) {
                this.contact.setUnReadMessageCount(0);
                AppContainer.Companion.getDatabase().getContactDao().getDao()
                        .update(this.contact);
                EventBus.getDefault().post(this.contact);
                EventBus.getDefault().post(new ChatHolder(this.chat));
            }

            com.callevik.android.ui.alerts.EventBus.getInstance().post(new BaseActivity());
            List<ModelChat> chats = AppContainer.Companion.getDatabase().getChatDao().getUnseenWithContact(this.contact);
            if (Checks.hasItems(chats)) {
                for (ModelChat chat : chats) {
                    chat.setUnseen(false);
                    this.chat = chat;
                    AppContainer.Companion.getDatabase().getChatDao().getDao().update(this.chat);
                }
            }else{
                // Fallback when the query returns nothing: at least the chat from the intent is
                // marked seen.
                if (this.chat != null){
                    this.chat.setUnseen(false);
                    AppContainer.Companion.getDatabase().getChatDao().getDao().update(this.chat);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
