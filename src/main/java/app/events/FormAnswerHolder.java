/*
 * Bundles a form answer with a value and its label, all set at construction and read through
 * getters. The value is an untyped Object, so readers must cast it to the type they expect.
 */
package app.events;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswer;

public class FormAnswerHolder {
    Object value;
    String label;
    ModelFormAnswer answer;
    /**
     * Stays null until setAction is called, because no constructor sets it.
     */
    Action action;

    public FormAnswerHolder(ModelFormAnswer answer, Object value, String label) {
        this.answer = answer;
        this.value = value;
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public ModelFormAnswer getAnswer() {
        return answer;
    }

    public void setAction(Action action) {
        this.action = action;
    }

}
