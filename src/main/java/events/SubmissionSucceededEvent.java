package events;

import com.callevik.android.models.ModelChat;

public class SubmissionSucceededEvent {
    private final ModelChat chat;

    public SubmissionSucceededEvent(ModelChat chat) {
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }
}
