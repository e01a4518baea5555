package app.events;

import com.callevik.android.models.ModelChat;

/**
 * The label is public but final. Chat and label are both fixed at construction.
 */
public class LabeledChat {
    private final ModelChat chat;
    public final String label;

    public LabeledChat(ModelChat chat, String label) {
        this.label = label;
        this.chat = chat;
    }

    public ModelChat getChat() {
        return chat;
    }

}
