/*
 * Handles a tap on a form action button for a chat's form answer. It first makes sure both the
 * form and the answer are in the local database. Whichever is missing is downloaded and stored,
 * and openForm runs again. Once both exist, a payment action goes to processPayment; any other
 * action opens SubmitFormActivity in a mode chosen from the action. Before the form opens, the
 * action is saved on the summary and the chat, and a version entry for the action is found or
 * created, so the serialized action and the version id travel in the launch intent. Bulk mode
 * changes only how the intent builder is set up.
 */
package app.forms2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.models.payment.PaymentOrder;
import com.callevik.android.models.payment.PaymentRequestBody;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.bulkaction.FormAnswerIdentifier;
import com.callevik.android.ui.chat.PaymentFormHelper;
import com.callevik.android.ui.form.SubmitFormActivity;

import actionbuttons.ActionButtons;
import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;
import api.ResultHandler;
import app.bridatro.BridaTro;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.UiUtils;
import navigation.AppContainer;
import logging.Logger;
import ui.contract.ActionCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class FormActionClickListener implements View.OnClickListener {
    /**
     * Holds the unwrapped context. The casts in openForm, processPayment and openCheckout need it
     * to be an Activity, and the payment dialogs need a BaseActivity.
     */
    final Context context;
    final ModelFormAnswerSummary summary;
    final Action action;
    final boolean canSubmit;
    final ModelChat chat;
    /**
     * Only the bulk constructor sets this to true, so the single-answer constructor leaves it
     * false.
     */
    boolean bulkAction = false;
    /**
     * Computed on each openForm call and used only for the single-answer launch.
     */
    Context targetContext;
    /**
     * Stays null when the single-answer constructor is used, and is read only in bulk mode.
     */
    ArrayList<FormAnswerIdentifier> formsFilter;
    final boolean partialEditMode;
    final FormApi apiService;
    final ActionButtons.ActionHost listener;

    /**
     * Single-answer constructor. The action must be non-null because isEditFullForm is read from
     * it here.
     */
    public FormActionClickListener(Context context, ModelFormAnswerSummary sum, ModelChat chat, Action action,
            boolean canSubmit, ActionButtons.ActionHost listener) {
        this.context = UiUtils.unwrapContext(context);
        summary = sum;
        this.chat = chat;
        partialEditMode = !action.isEditFullForm();
        this.action = action;
        this.canSubmit = canSubmit;
        this.listener=listener;
        // Each listener builds its own FormApi service for the two downloads in openForm.
        this.apiService = ApiClient.getInstance().createService(FormApi.class);
    }

    /**
     * Bulk constructor. It sets the same fields as the other constructor, plus the filter list and
     * the bulk flag, which openForm passes to the intent builder.
     */
    public FormActionClickListener(Context context, ModelFormAnswerSummary sum,
            ArrayList<FormAnswerIdentifier> _formsFilterList, ModelChat chat, Action action,
            boolean canSubmit, boolean isBulkAction, ActionButtons.ActionHost listener) {
        this.context = UiUtils.unwrapContext(context);
        summary = sum;
        this.chat = chat;
        partialEditMode = !action.isEditFullForm();
        this.action = action;
        this.canSubmit = canSubmit;
        formsFilter = _formsFilterList;
        this.bulkAction = isBulkAction;
        this.listener=listener;
        this.apiService = ApiClient.getInstance().createService(FormApi.class);
    }

    @Override
    public void onClick(View v) {
        // The form opens only when canSubmit is false. When it is true, a tap does nothing here.
        if (Checks.not(canSubmit)) {
            openForm();
        }
    }

    /**
     * Returns the chat's version entry for this action, creating one if none is found. Returns
     * null if the database lookup throws SQLException. A new entry gets a random UUID as its
     * version id, a title made of "Continue action - " plus the action text, the stored answer and
     * localised answer, and version number 1.
     */
    private VersionIdAndAnswerModel getOrCreateActionModel(ModelChat chat, Action action) {
        VersionIdAndAnswerModel versionIdAndAnswerModel =
                chat.fetchVersionIdAndAnswerModelForVersionId("", action);
        if (Checks.isNotNull(versionIdAndAnswerModel)) {
            return versionIdAndAnswerModel;
        }

        // Makes sure the list exists before the new entry is appended below.
        if (Checks.isEmptyList(chat.getVersionIdAndTitleModelList())) {
            chat.setVersionIdAndTitleModelList(new ArrayList<>());
        }

        try {
            // The answer row is read twice by answer id, once for the answer map and once for the
            // localised answer.
            versionIdAndAnswerModel = new VersionIdAndAnswerModel(UUID.randomUUID().toString(),
                    "Continue action - " + this.action.getActionText(),
                    (HashMap) AppContainer.Companion.getDatabase().getFormAnswerRepository().getDao()
                            .queryForId(summary.getAnswerId()).getAnswer(),
                    AppContainer.Companion.getDatabase().getFormAnswerRepository().getDao()
                            .queryForId(summary.getAnswerId()).getLocalisedAnswer());
            versionIdAndAnswerModel.setActionText(this.action.getActionText());
            versionIdAndAnswerModel.setVersionNumber(1);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        // This runs only when the query above succeeded.
        chat.getVersionIdAndTitleModelList().add(versionIdAndAnswerModel);
        // Saving the chat stores the new entry, so a later call for the same action can find it
        // and skip creating another.
        AppContainer.Companion.getDatabase().getChatDao().saveChat(chat, true);
        return versionIdAndAnswerModel;
    }

    /**
     * Each download callback stores what it fetched and calls openForm again, so the final branch
     * runs only when both the form and the answer are found locally. The form is checked first, so
     * a missing answer is fetched only once the form is present.
     */
    private void openForm() {
        ModelForm form = AppContainer.Companion.getDatabase().getFormDao().findByFormId(summary.getFormId());
        ModelFormAnswer answer = AppContainer.Companion.getDatabase().getFormAnswerRepository()
                .findByAnswerId(summary.getAnswerId());

        if (form == null) {
            // Form missing: fetch it by group and form id while a progress message is shown.
            ApiClient.enqueueWithCallback(
                    apiService.getForm(summary.getGroupId(), summary.getFormId()),
                    R.string.downloading_form_details, new ResultHandler() {
                        @Override
                        public void onError(SPResult result) {
                            AppUtils.dismissProgressDialog();
                            ModelForm form = ApplicationFile.getInstance()
                                    .getObjectMapper()
                                    .convertValue(result.getResponse(),
                                            ModelForm.class);
                            try {
                                AppContainer.Companion.getDatabase().getFormDao().getDao()
                                        .createOrUpdate(form);
                                openForm();

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(SPResult result) {
                            // This callback only closes the progress dialog and shows the
                            // form-not-found toast.
                            AppUtils.dismissProgressDialog();
                            UiUtils.showLongToast(
                                    ApplicationFile.getInstance().getWrappedAppContext().getString(
                                            R.string.form_not_found));
                        }
                    });
        } else if (answer == null) {
            // Form present but answer missing: fetch the answer by group, form and answer id.
            ApiClient.enqueueWithCallback(
                    apiService.getAnswer(summary.getGroupId(), summary.getFormId(),
                            summary.getAnswerId()), R.string.downloading_form_details,
                    new ResultHandler() {
                        @Override
                        public void onSuccess(SPResult result) {
                            AppUtils.dismissProgressDialog();
                            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext()
                                    .getString(R.string.formanswer_not_found));
                        }

                        @Override
                        public void onError(SPResult result) {
                            // Parses and saves the answer, then re-enters openForm. The progress
                            // dialog is dismissed here only when the answer's form is already
                            // stored; otherwise it stays open across the re-entry.
                            ModelFormAnswer formAnswer = ApplicationFile.getInstance()
                                    .getObjectMapper().convertValue(result.getResponse(),
                                            ModelFormAnswer.class);
                            AppContainer.Companion.getDatabase().getFormAnswerRepository()
                                    .save(formAnswer);
                            if (AppContainer.Companion.getDatabase().getFormDao()
                                    .findForm(formAnswer.getFormId()) != null) {
                                AppUtils.dismissProgressDialog();
                            }
                            openForm();
                        }
                    });
        } else {

            // The default mode creates an answer. Only a review action switches it to reading, and
            // a payment action returns before the mode matters.
            SubmitFormActivity.FormOpenMode mode = SubmitFormActivity.FormOpenMode.CREATING_ANSWER;
            String actionString = null;
            VersionIdAndAnswerModel versionIdAndAnswerModel = null;
            if (this.action != null) {
                if (this.action.isPaymentActionButton()) {
                    // Payment actions skip the form screen entirely.
                    processPayment(chat, action, summary, context);
                    return;
                } else if (this.action.isReviewActionButton()) {
                    mode = SubmitFormActivity.FormOpenMode.READING_ANSWER;
                }
                // The action is put on both the summary and the chat, and the chat is saved before
                // serializing. So the stored chat holds the action even if serialization fails.
                summary.setAction(action);
                chat.setAction(action);
                AppContainer.Companion.getDatabase().getChatDao().saveChat(chat, true);

                try {
                    if (chat.getAction() != null) {
                        // actionString becomes the JSON form of the chat's action. If writing it
                        // throws, it stays null and the intent is built without it.
                        actionString = ApplicationFile.getInstance()
                                .getObjectMapper()
                                .writeValueAsString(chat.getAction());
                    }
                } catch (Exception e) {
                    //noinspection CallToPrintStackTrace
                    e.printStackTrace();
                }
                // Can be null when the answer lookup fails. In that case no version id is put on
                // the intent.
                versionIdAndAnswerModel = getOrCreateActionModel(chat, action);
            }
            // When the tap comes from inside SubmitFormActivity, that screen is finished before
            // the next one launches.
            if (context instanceof SubmitFormActivity) {
                ((Activity) context).finish();
            }
            // If the context's base is an ActivityChatScreen, that activity becomes the launch
            // context; otherwise the stored context is used.
            if (((ContextWrapper) context).getBaseContext() instanceof ActivityChatScreen) {
                targetContext = ((ContextWrapper) context).getBaseContext();
            } else {
                targetContext = context;
            }
            SubmitFormActivity.IntentBuilder intentBuilder = null;
            // Bulk mode always uses CREATING_ANSWER and the stored context, so it ignores the
            // review mode and targetContext computed above. It also sets the bulk flag and the
            // filter list.
            if (bulkAction) {
                intentBuilder = new SubmitFormActivity.IntentBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                        (Activity) context, summary.getGroupId(), summary.getFormId()).setRequestCode(
                        2004).setAnswerId(summary.getAnswerId());
                intentBuilder.setBulkAction(true);
                intentBuilder.setFormsFilterList(formsFilter);
            } else {
                // Single-answer mode uses the chosen mode and targetContext. Both branches use the
                // same request code and answer id.
                intentBuilder = new SubmitFormActivity.IntentBuilder(mode,
                        (Activity) targetContext, summary.getGroupId(), summary.getFormId()).setAnswerId(
                        summary.getAnswerId())
                        .setRequestCode(2004);
            }
            // When the action has a display configuration, it can override the submit button's
            // text (only if that text is non-empty) and the button's configuration.
            if (Checks.isNotNull(action) && Checks.isNotNull(
                    action.getActionButtonDisplayConfiguration())) {
                if (Checks.isNotEmpty(action.getActionButtonDisplayConfiguration()
                        .getEditModeActionText())) {
                    intentBuilder.setSubmitButtonTextString(
                            action.getActionButtonDisplayConfiguration()
                                    .getEditModeActionText());
                }
                if (Checks.isNotNull(action.getActionButtonDisplayConfiguration().getButtonConfiguration())) {
                    intentBuilder.setSubmitButtonConfig(action.getActionButtonDisplayConfiguration()
                            .getButtonConfiguration());
                }
            }

            if (actionString != null) {
                intentBuilder.setActionString(actionString);
            }
            // Only an existing or newly created version entry adds a version id.
            if (versionIdAndAnswerModel != null) {
                intentBuilder.setVersionId(versionIdAndAnswerModel.getVersionId());
            }

            // Forms with section properties are opened through FormFieldUtils instead of directly
            ModelSchemaProperty schema =
                    ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(),
                            ModelSchemaProperty.class);
            // The stored schema is converted to ModelSchemaProperty so its section properties can
            // be collected.
            List<ModelSchemaProperty> sectionProps = FormFieldUtils.collectSectionProperties(schema, form, null);
            if (Checks.isNotEmptyList(sectionProps)) {
                // The activity on the builder is cleared before openMasterBlocker gets the
                // builder, and the context is passed separately.
                intentBuilder.setActivity(null);
                FormFieldUtils.openMasterBlocker(form, intentBuilder, context);
            } else {
                SubmitFormActivity.launch(intentBuilder);
            }
        }
    }

    /**
     * Asks the server for a payment order for this answer and action. If the form (looked up by
     * form and group id) or the answer is missing locally, it returns silently without a request.
     * Every callback casts context to BaseActivity, so callers must pass one.
     */
    public static void processPayment(ModelChat chat, Action action, ModelFormAnswerSummary summary, Context context) {

        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        ModelForm form = AppContainer.Companion.getDatabase().getFormDao()
                .findByFormAndGroup(summary.getFormId(), summary.getGroupId());
        if (form == null) return;
        paymentRequestBody.setCompanyId(form.getCompanyId());
        ModelFormAnswer answer = AppContainer.Companion.getDatabase().getFormAnswerRepository()
                .findByAnswerId(summary.getAnswerId());
        if (answer == null) return;
        ActionValue actionValue = new ActionValue();
        // actionValue carries the answer, action type and value, and is attached only when action
        // is non-null. The callback reuses the same object to record the order id.
        if (action != null) {
            actionValue.setAnswer(answer.getAnswer());
            actionValue.setActionType(action.getActionType());
            actionValue.setValue(action.getValue());
            paymentRequestBody.setActionValue(actionValue);
        }
        // actionButton is set even when action is null.
        paymentRequestBody.actionButton = action;
        paymentRequestBody.setAnswerId(answer.getAnswerId());
        paymentRequestBody.setFormId(answer.getFormId());
        paymentRequestBody.setGroupId(answer.getGroupId());
        ApiClient.enqueueWithListener(
                ApiClient.getInstance().createService(FormApi.class).createPaymentOrder(paymentRequestBody), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.processing_payment),
                new DirectoryCallback() {
                    @Override
                    public void onError(SPResult result) {
                        // The response is cast to a HashMap. A non-null formAnswer entry sends it
                        // down the form-response path: SendChatJob.processFormResponse runs (any
                        // Throwable is only printed), then the payment result is shown with a null
                        // second argument.
                        if (((HashMap) result.getResponse()).get("formAnswer") != null) {
                            try {
                                SendChatJob.processFormResponse(chat, form, answer, result);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            BridaTro.showPaymentResult((BaseActivity) context, null, answer);
                        } else {
                            // Otherwise the response is read as a PaymentOrder. Its order id goes
                            // onto actionValue, and the chat, now carrying the action and
                            // actionValue, is saved and set as the current chat before checkout
                            // opens.
                            PaymentOrder order = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), PaymentOrder.class);
                            Logger.log("RESPONSE SUCCESS", order.toString());
                            actionValue.setOrderId(order.getOrderId());
                            chat.setAction(action);
                            chat.setActionValue(actionValue);
                            AppContainer.Companion.getDatabase().getChatDao().saveChat(chat, true);
                            ApplicationFile.getInstance().setCurrentChat(chat);
                            openCheckout(action, order, context);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On a network failure, a retry dialog is shown whose confirm button calls
                        // PaymentFormHelper.handlePaymentAction with the same activity.
                        ConfirmBoxDialogFragment.show(
                                        BridaTro.buildRetryErrorDialog(
                                                (BaseActivity) context, "",
                                                ApplicationFile.getInstance()
                                                        .getWrappedAppContext()
                                                        .getString(R.string.network_error),
                                                ApplicationFile.getInstance()
                                                        .getWrappedAppContext()
                                                        .getString(R.string.failed_to_initiate_payment_due_to_a_network_error_please_try_again))
                                .setOnConfirmListener(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        PaymentFormHelper.handlePaymentAction(
                                                (BaseActivity) context);
                                    }
                                }),
                                ((BaseActivity) context).getSupportFragmentManager(),
                                "");
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        // This path shows the same kind of retry dialog, titled with the
                        // failed-to-initiate string and using the server's message as its body.
                        ConfirmBoxDialogFragment.show(
                                        BridaTro.buildRetryErrorDialog(
                                                (BaseActivity) context, "",
                                                ApplicationFile.getInstance()
                                                        .getWrappedAppContext()
                                                        .getString(R.string.failed_to_initiate_payment),
                                                result.getMessage())
                                .setOnConfirmListener(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        PaymentFormHelper.handlePaymentAction(
                                                (BaseActivity) context);
                                    }
                                }),
                                ((BaseActivity) context).getSupportFragmentManager(),
                                "");
                    }
                });
    }

    /**
     * Builds the checkout options from the order and the action's payment configuration, then
     * opens the Razorpay checkout on the activity. Any exception while building or opening,
     * including a null payment configuration, shows a short toast with the message and prints the
     * trace.
     */
    private static void openCheckout(Action action, PaymentOrder order, Context context) {
        final Activity activity = (Activity) context;

        final Checkout checkout = new Checkout();
        String key = order.getKey();

        // The key is set both on the Checkout object and in the options JSON.
        checkout.setKeyID(key);

        try {
            JSONObject options = new JSONObject();

            options.put("key", key);
            options.put("name", order.getName());
            options.put("order_id", order.getOrderId());
            options.put("currency", order.getCurrency());
            options.put("amount", order.getAmount());
            options.put("send_sms_hash", true);
            options.put("description", order.getDescription());
            options.put("allow_rotation", false);
            options.put("image", action.getPaymentActionConfiguration().getImage());

            // JSONObject stores "theme.color" as one literal dotted key, not as a nested theme
            // object.
            options.put("theme.color", action.getPaymentActionConfiguration().getThemeColor());

            // The prefill email and contact go in their own nested object under "prefill".
            JSONObject preFill = new JSONObject();
            preFill.put("email", order.getPrefillEmail());
            preFill.put("contact", order.getPrefillContact());
            options.put("prefill", preFill);
            options.put("retry", order.getRetry());


            checkout.open(activity, options);

        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }

    }
}
