package events;

import com.callevik.android.models.ModelChat;

public class ChatAddedEvent {
    private final ModelChat chat;

    public ChatAddedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
