package app.events;

import com.callevik.android.models.ModelChat;

public class EventReceiveLocalUpdatedChat {
    public final ModelChat modelChat;

    public EventReceiveLocalUpdatedChat(ModelChat modelChat) {
        this.modelChat = modelChat;
    }
}
