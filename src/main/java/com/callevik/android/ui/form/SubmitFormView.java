/*
 * Callbacks the presenter uses to drive the form screen: progress and loading states, form and
 * answer display, local and remote validation results, version diffs, recipient lists and bulk
 * submit outcomes. The presenter calls many of them from the computation scheduler, and only
 * downloadForm posts one to the main thread, so implementations must reach the UI thread
 * themselves.
 */
package com.callevik.android.ui.form;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.validators.form.ValidationObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public interface SubmitFormView extends ToastView {

    void showProgressBar();

    void hideProgressBar();

    /**
     * The presenter ignores the returned boolean.
     */
    boolean openForm(UUID groupId, UUID formId, UUID chatId);

    void showAnswerResult(SPResult result);

    void showLoadError();

    void showFormNotValid();

    void showFormAnswer(ModelFormAnswer answer);

    void showValidationResult(ValidationObject validationObject);

    void showValidationError(Throwable e);

    void reset();

    void showValidating();

    void showRecipientLoading();

    void hideValidationProgress();

    void showDiffResult(List<String> diffs, HashMap answer);

    void showRecipientDialog();

    void showForm(ModelForm modelForm);

    void showRecipients(ArrayList<String> recipients);

    void showLoading(String msg);

    void showPopup(ArrayList errors, String title, String loadingMessage, Boolean showNegativeButton, Boolean showPositiveButton, PopupConfiguration configuration);

    void showErrorPopup(PopupConfiguration config);

    void showErrorDialog();

    void showNoChanges();

    /**
     * Receives the pending-item count and the selected-item count from the bulk response, in that
     * order.
     */
    void showSubmitSuccess(int successAmount, int errorAmount);

    void showSubmitting();

    void showSubmitError();

    void showPrefilledData(PrefilledDataResponse prefilledDataResponse);
}
