package events;

import com.callevik.android.models.ModelChat;

public class ChatRemovedEvent {
    private final ModelChat data;

    public ChatRemovedEvent(ModelChat data) {
        this.data = data;
    }

    public ModelChat getData() {
        return data;
    }
}
