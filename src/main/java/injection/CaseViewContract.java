package injection;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BaseView;

import java.util.UUID;

/**
 * What CaseViewPresenter asks of the case view while it loads the case's form and answer.
 */
public interface CaseViewContract extends BaseView {
    void showProgressBar();

    void hideProgressBar();

    void showReviewActions();

    void loadContent();

    void setFormAnswer(ModelFormAnswer formAnswer);

    void setForm(ModelForm form);

    boolean ensureFormLoaded(UUID groupId, UUID formId, UUID answerId);
}
