/*
 * Carries one chat, set at construction and returned by getChat.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatHolder {
    ModelChat chat;
    public ChatHolder(ModelChat chat)
    {
        this.chat=chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
