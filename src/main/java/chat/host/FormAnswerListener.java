/*
 * Callback that receives a form together with the answer given to it.
 */
package chat.host;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;

public interface FormAnswerListener {
    void onFormAnswered(ModelForm modelForm, ModelFormAnswer modelFormAnswer);
}
