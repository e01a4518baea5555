package events;

import com.callevik.android.models.ModelChat;

public class SubmissionStartedEvent {
    private final ModelChat chat;

    public SubmissionStartedEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
