/*
 * Pairs a form answer with a chat in package-private fields set once at construction, with no
 * getters.
 */
package app.events;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;

public class AnswerChat {
    ModelFormAnswer answer;
    ModelChat chat;
    public AnswerChat(ModelFormAnswer answer, ModelChat chat) {
        this.answer=answer;
        this.chat=chat;
    }
}
