/*
 * Group-chat counterpart of the contact receiver. It reads the chat from the intent, loads that
 * chat's group, cancels the notification, then marks the group's unlinked unseen chats as seen.
 * For each such chat it also zeroes the group's unread count, updates the group's last message
 * from that chat and posts a GroupHolder. The last chat processed therefore ends up as the group's
 * last message.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.Checks;

import app.events.GroupHolder;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;

import app.util3.ChatUtilities;
import app.util3.NotificationHelper;

import java.util.List;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

public class MarkAsReadGroupReceiver extends BroadcastReceiver {

    ModelChat chat = null;
    ModelGroup group = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        Bundle extras = intent.getExtras();
        try {
            if (extras != null)
                 chat = (ModelChat) extras.get("modelChat");
            if (chat != null) {
                group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(chat.getGroupId());
            }
            NotificationHelper.cancelNotification(notificationId);

            List<ModelChat> chats = AppContainer.Companion.getDatabase().getChatDao().getUnlinkedUnseenInGroup(this.group);
            if (Checks.hasItems(chats)) {
                for (ModelChat chat : chats) {
                    chat.setUnseen(false);
                    this.chat = chat;
                    AppContainer.Companion.getDatabase().getChatDao().getDao().update(this.chat);
                    // This runs inside the loop, so with n chats the group is updated and
                    // announced n times. With a null group, only the chats themselves are updated.
                    if (this.group != null) {
                        this.group.setUnReadMessageCount(0);
                        ChatUtilities.updateGroupLastMessage(this.chat, this.group);
                        EventBus.getDefault().post(new GroupHolder(this.group));
                    }
                }
            }else{
                // When no unseen chats are found, only the intent's chat is marked seen and the
                // group is left untouched.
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
