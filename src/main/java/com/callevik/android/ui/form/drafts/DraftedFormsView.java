/*
 * Callbacks for a drafts screen: refresh after drafts change, hide progress, and open a drafted
 * form or a drafted answer together with its chat.
 */
package com.callevik.android.ui.form.drafts;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;

public interface DraftedFormsView {
    void onDraftsUpdated();

    void hideProgress();

    void openDraftForm(ModelForm form, ModelChat chat);

    void openDraftAnswer(ModelChat chat, ModelFormAnswer answer);
}
