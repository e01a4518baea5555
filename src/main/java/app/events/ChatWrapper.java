/*
 * Wraps one chat in a final field, fixed at construction and returned by getChat.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatWrapper {
    private final ModelChat chat;

    public ChatWrapper(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }

}
