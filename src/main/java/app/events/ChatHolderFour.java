/*
 * Holds a single chat, fixed at construction in a final field and returned by getChat.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatHolderFour{
    private final ModelChat chat;


    public ChatHolderFour(ModelChat chat){
        this.chat=chat;
    }

    public ModelChat getChat() {
        return chat;
    }

}
