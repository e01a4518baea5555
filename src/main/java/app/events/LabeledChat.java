package app.events;

import com.callevik.android.models.ModelChat;

/**
 * A chat whose form submission failed, with the error message. Both are fixed at construction.
 */
public class LabeledChat {
    private final ModelChat chat;
    public final String errorMessage;

    public LabeledChat(ModelChat chat, String errorMessage) {
        this.errorMessage = errorMessage;
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }

}
