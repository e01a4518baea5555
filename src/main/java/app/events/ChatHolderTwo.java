/*
 * Carries one chat set at construction and returned by getChat; no setter exists.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatHolderTwo {
    ModelChat chat;
    public ChatHolderTwo(ModelChat chat){
        this.chat=chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
