/*
 * Carries one chat in a final field, read back through getChat unchanged.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatHolderFive {

    private final ModelChat chat;


    public ChatHolderFive(ModelChat chat){
        this.chat=chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
