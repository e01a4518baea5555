/*
 * Carries one chat set at construction; the package-private field stays writable within the
 * package.
 */
package app.events;

import com.callevik.android.models.ModelChat;

public class ChatHolderThree{
    ModelChat chat;
    public ChatHolderThree(ModelChat chat){
        this.chat=chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
