package events;

import com.callevik.android.models.ModelChat;

public class ChatReceivedEvent {
    private final ModelChat chat;

    public ChatReceivedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
