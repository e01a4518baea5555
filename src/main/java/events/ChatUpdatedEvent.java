package events;

import com.callevik.android.models.ModelChat;

public class ChatUpdatedEvent {
    private final ModelChat chat;

    public ChatUpdatedEvent() {
        this(null);
    }

    public ChatUpdatedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
