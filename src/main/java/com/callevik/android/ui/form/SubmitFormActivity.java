/*
 * Runs the screen where a user fills in, or opens read-only, one form answer. Its inputs come from
 * launch extras, a saved-state bundle or a /publicForm deep link. It loads the form, group, chat
 * and answer from the local database, or asks the presenter to download them, and renders the
 * schema through a FormFragment. Submitting runs onClick, validateAndSubmit, presenter validation,
 * showValidationResult and a confirmation dialog, then submitAnswer, the assignee screen or a bulk
 * status request. The edited answer lives in the static formAnswer, shared by every instance;
 * draft saves and the queue step share submitLock and answerQueued, and picker results go to the
 * field tagged with selectedKey.
 */
package com.callevik.android.ui.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import actionbuttons.ActionButtons;
import actionbuttons.PublicFormUrls;
import api.ApiClient;
import api.DirectoryCallback;
import api.StringCallback;
import api.UserApi;
import ui.contract.ActionCallback;
import com.callevik.android.widgets.DismissListener;
import ui.contract.FocusListener;
import ui.contract.OnSecondaryListener;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import app.forms2.ImagePickerClickListener;
import app.bridatro.BridaTro;
import app.bridatro.FileUtils2;
import app.connectivity.ConnectivityMonitor;
import navigation.AppContainer;
import app.formfields.DialogBuilder;
import app.formfields.FormFieldUtils;
import de.greenrobot.event.EventBus;
import app.events.FormDraftedEvent;
import app.events.FormSubmittedEvent;
import app.events.LabeledChat;
import events.SubmissionStartedEvent;
import events.SubmissionSucceededEvent;
import app.form.FormFragment;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.FileUtilities;
import app.util3.NotificationHelper;
import app.util3.UiUtils;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;
import navigation.ActivityLauncher;
import tasks.AsyncTaskBuilder;
import app.analytics.AnalyticsEvent;
import app.util.Checks;
import app.util.ErrorMessageUtils;
import utils.ShareIntentBuilder;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Interfaces.PaymentResultHandler;
import com.callevik.android.Interfaces.PaymentResultListenerImpl;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.SubmitButtonConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.models.remoteValidation.RemoteValidateDto;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.PaymentFormHelper;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.bulkaction.ActionValueBulkStatus;
import com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange;
import com.callevik.android.ui.chat.bulkaction.BulkActionStatusChange;
import com.callevik.android.ui.chat.bulkaction.FormAnswerIdentifier;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.drafts.DraftManager;
import com.callevik.android.ui.form.drafts.DraftedFormsView;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.setting.BulkActionHolder;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Acts as the presenter's view and as the callback target for report dialogs, media answers,
 * payment results, bulk-action selection and draft loading; the fields below carry the state of
 * one form session between these callbacks.
 */
public class SubmitFormActivity extends SubmitFormActivityBase implements SubmitFormView, View.OnClickListener, FormView, ReportDataDialog.ReportDataDialogListener, MediaAnswerListener, PaymentResultListenerImpl, BulkActionHolder.SelectionListener, DraftedFormsView {


    /**
     * Handed to the connectivity listener in onCreate as the view on which network status is
     * shown.
     */
    @BindView(R.id.frame_layout_publicform)
    public FrameLayout frameLayout;
    /**
     * The seven action-button views are gathered in ascending order, actionButton1 to
     * actionButton7, by collectActionButtons and bound to the chat's actions by showActionButtons.
     */
    @BindView(R.id.text_view_action_button7)
    TextView actionButton7;
    @BindView(R.id.text_view_action_button6)
    TextView actionButton6;
    @BindView(R.id.text_view_action_button5)
    TextView actionButton5;
    @BindView(R.id.text_view_action_button4)
    TextView actionButton4;
    @BindView(R.id.text_view_action_button3)
    TextView actionButton3;
    @BindView(R.id.text_view_action_button2)
    TextView actionButton2;
    @BindView(R.id.text_view_action_button1)
    TextView actionButton1;
    /**
     * Scroll row holding the action buttons; the ActionHost callbacks in showActionButtons hide it
     * when loading fails or no actions come back, and show it when at least one does.
     */
    @BindView(R.id.action_button_horizontal_scroll_view_submit_form_activity)
    HorizontalScrollView actionButtonHorizontalView;
    @BindView(R.id.linear_layout_shimmer_effect_submit_form_activity)
    LinearLayout linearLayoutShimmerEffect;
    @BindView(R.id.constraint_layout_submit_form_activity)
    public ConstraintLayout linearLayoutSubmitForm;
    /**
     * Toggled by showProgressBar and hideProgressBar, which in bulk mode also hide and show
     * remarkStrip in the opposite direction.
     */
    @BindView(R.id.progressBar_submit_form_activity)
    public ProgressBar progressbar;
    /**
     * Its click reaches onClick only after showForm sets this activity as listener; its label and
     * background come from buildSubmitButtonText through configureSubmitButton.
     */
    @BindView(R.id.button_submit_form)
    Button buttonSubmit;
    @BindView(R.id.toolbar_submit_form_activity)
    Toolbar toolbar;
    @BindView(R.id.constraint_layout_bottom_buttons)
    ConstraintLayout bottomLayout;
    @BindView(R.id.text_view_remark_public_activity)
    TextView remarkStrip;
    @BindView(R.id.shimmer_layout_action_bar)
    ShimmerFrameLayout shimmerFrameLayoutActionBar;

    /**
     * Made visible in onCreate only when the loaded form has a precursor HTML configuration;
     * tapping it opens that HTML without touching the stored show-once flags.
     */
    @BindView(R.id.info_image_button)
    ImageButton infoImageButton;
    @BindView(R.id.shimmer_frame_container_mainS)
    ShimmerFrameLayout shimmerFrameLayoutContainerMain;

    /**
     * Hidden when the background wait started by onClick ends, whether that task finishes or
     * fails.
     */
    @BindView(R.id.progressBar_predicates_submit_form_activity)
    ProgressBar predicatesProgressBar;
    /**
     * Static, so the answer under edit is shared by every instance of this screen and by other
     * classes. launch resets it to a default answer before starting the activity, and
     * loadFormState, showFormAnswer and the public-link path replace it.
     */
    public static ModelFormAnswer formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
    /**
     * Snapshot of formAnswer made by a JSON round trip after setup; isAnswerUnchanged compares the
     * live answer against it, and the result goes to the draft manager.
     */
    public static ModelFormAnswer formAnswerCopy;
    /**
     * Attached to every image answer built in handleEasyImage; onCreate clears it to null as its
     * last step.
     */
    public static List<Float> faceEncodings;
    /**
     * This user's earlier answer to the form, looked up by form id and creator in loadFormState
     * and handed out by getSubmittedAnswer.
     */
    private static ModelFormAnswer referenceAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
    SubmitFormPresenter<SubmitFormView> presenter;
    /**
     * Values from the parent_answer_map extra. loadFormState writes every entry into both
     * formAnswer and savedAnswer, and hasAnswerFor reports only its keys.
     */
    public HashMap<String, Object> parentAnswerMap;
    /**
     * Kept once downloaded, so a later openForm on a public link merges it directly instead of
     * downloading it again.
     */
    public PrefilledDataResponse prefilledData;
    public FormFragment formFragment;
    public ModelSchemaProperty schemaProperty;
    public ModelForm form;
    /**
     * Second load of the answer by the same id in loadFormState, falling back to a default answer
     * when none is stored; getDraftAnswer returns it.
     */
    public ModelFormAnswer savedAnswer = null;

    /**
     * Read from version_id_string. When the chat holds that version, loadFormState swaps the
     * working answer's id and content for it. saveContinueVersion generates a random id when it is
     * still null and keeps it here.
     */
    public String versionId;
    /**
     * Boxed, but unboxed in conditions such as !bulkAction; the bundle path sets it with
     * getBoolean, which yields false for an absent key. When true, onCreate skips the draft
     * manager, loadFormState skips the chat and answer lookup, and confirmation routes to
     * submitAction.
     */
    public Boolean bulkAction = Boolean.FALSE;
    /**
     * Set by startValidation just before the presenter validates, and returned by isEditable.
     */
    public boolean validationDone;

    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }
    /**
     * Parsed from the action_string JSON in loadFormState. It decides the remark prompt, ASSIGN
     * routing, the EDIT render mode, continue-version saving and the bulk request type.
     */
    private Action action;
    private boolean publicForm = false;
    /**
     * Set from the dataId or dataid query parameter of a public link, and only when that text
     * parses as a UUID; a non-null value makes openForm fetch or apply prefilled data.
     */
    private UUID dataId = null;
    private final String formTag = null;
    private final String answerTag = null;
    /**
     * The part of a /publicForm link that comes before its path. It is used by the presenter
     * downloads and passed to queueFormAction for public submissions.
     */
    private String baseUrl = null;
    private FormOpenMode openMode = FormOpenMode.CREATING_ANSWER;
    private String formIdString;
    private String groupIdString;
    private String referenceId;
    /**
     * Keys added through addSelectedId and returned as the same set by getSelectedIds.
     */
    private HashSet<String> fieldKeys;
    /**
     * Created in handleEasyImage only for fields whose schema makes location mandatory;
     * onActivityResult handles GEO_LOCATION_DIALOG_REQUEST_CODE only while it is non-null.
     */
    private GeoLocationDialogFragment locationDialog;
    private String actionString;
    private ActionValue actionValue;
    private ModelGroup group;
    private ModelGroupMember groupMember;
    private ModelChat chat;
    /**
     * Connectivity monitor: its checks stop in onPause and start again in onResume, and the
     * reference is dropped in onDestroy.
     */
    private ConnectivityMonitor helper;
    /**
     * Created only for non-bulk sessions. reset asks it to create a draft, and it calls back into
     * onDraftsUpdated and openDraftAnswer.
     */
    private DraftManager draftManager;
    private FormValidator validator;
    private LinkedHashMap<String, BaseMediaInterface> mediaInterfaces;
    private ArrayList<BaseMediaInterface> mediaList;
    private final HashMap<String, String> pendingValues = new HashMap<>();
    /**
     * Tag of the field that media, location-image, scanner and quickie results are written to.
     * getCurrentField looks the view up by it, and onSaveInstanceState stores it under
     * SELECTED_KEY.
     */
    private String selectedKey = null;
    /**
     * Set through setTitle3. getCurrentFieldByKey and the fallback in handleLocationResult use it
     * instead of selectedKey.
     */
    private String focusedKey = null;
    /**
     * From submit_button_action_text; when non-empty it wins over every other label
     * buildSubmitButtonText computes.
     */
    private String submitButtonText = "";
    /**
     * From the submit_button_config extra; when present it takes precedence over the form settings
     * for the submit label, the style and the confirmation popup.
     */
    private ButtonConfiguration submitButtonConfig = null;
    private boolean editable = true;
    private boolean submitLockFlag = false;
    /**
     * Request codes compared in onActivityResult. That method also compares 1332, 1333, 10203 and
     * 20005 as literal values, and onCameraCapture feeds 7459 or 7460 into handleEasyImage.
     */
    public static final int GEO_LOCATION_DIALOG_REQUEST_CODE = 1335;
    public static final int LOCATION_REQUEST_CODE = 1331;
    public static final int IMAGE_EDITOR_REQUEST_CODE = 1199;
    public static final int DOCUMENT_REQUEST_CODE = 7468;
    public static final int VOICE_RECORDER_REQUEST_CODE = 1;
    public static final int FORM_OPEN_REQUEST_CODE = 2004;
    public static final int BULK_ACTION_REQUEST_CODE = 55;
    /**
     * Extras and saved-state key holding FormOpenMode.getValue(), read back through
     * getModeFromValue.
     */
    public static final String FORM_OPEN_MODE_VALUE_KEY = "FORM_OPEN_MODE_VALUE";
    private String lastSelectedKey = null;
    public static final String SELECTED_KEY = "selectedKey";

    /**
     * Bulk targets from the modelChats extra. submitAction sends them with a status change,
     * openAssignee passes them on in bulk mode, and showSubmitting counts them in its title.
     */
    ArrayList<FormAnswerIdentifier> formAnswerIdentifiers;


    private void noopAction() {
    }

    /**
     * Bulk submission step chosen after confirmation. It registers this activity with
     * BulkActionHolder so onSelectionChanged can be reached, and builds a status payload from the
     * action type, the current answer and the action value. It then sends a bulk status change for
     * MODIFY_STATUS, or opens the assignee screen for any other type. The holder's listener is
     * cleared before the method returns.
     */
    private void submitAction() {
        BulkActionHolder.getInstance().setListener(this);
        ModelCompanyConfig config = preferences.getModelCompanyConfig();
        // Throws NullPointerException when no company configuration is stored; the company id goes
        // with the bulk status request.
        Objects.requireNonNull(config);
        UUID companyId = config.getCompanyId();
        ActionValueBulkStatus actionValueBulkAssignee = new ActionValueBulkStatus(action.getActionType(), formAnswer.getAnswer(),
                "", "", "", "", action.getValue());

        // Exact, case-sensitive match; action must be non-null here, since it is already
        // dereferenced when the payload is built above.
        if (action.getActionType().equals("MODIFY_STATUS")) {
            BulkActionStatusChange bulkActionStatusChange = new BulkActionStatusChange(actionValueBulkAssignee, formAnswerIdentifiers);
            presenter.submitBulkStatusChange(bulkActionStatusChange, companyId);
        } else {
            openAssignee(action, chat, group, form, formAnswer);
        }
        BulkActionHolder.getInstance().clearListener();
    }

    /**
     * initFromIntent reads each id under the camel-case name first and under the lower-case one
     * second.
     */
    public static final String FORM_ID_QUERY_PARAM = "fId";
    public static final String FORM_ID_QUERY_PARAM2 = "fid";
    public static final String GROUP_ID_QUERY_PARAM = "gId";
    public static final String GROUP_ID_QUERY_PARAM2 = "gid";
    public static final String ANSWER_ID_QUERY_PARAM = "aId";
    public static final String ANSWER_ID_QUERY_PARAM2 = "aid";
    public static final String DATA_ID_QUERY_PARAM = "dataId";
    public static final String DATA_ID_QUERY_PARAM2 = "dataid";
    /**
     * Monitor shared by openConsequentOrSubmit, stopDraftSaves and the two draft callbacks, so a
     * draft save and the queue step never run at the same time.
     */
    private final Object submitLock = new Object();
    /** Set under submitLock when the answer is queued; the draft saves that come after it are skipped. */
    private boolean answerQueued = false;
    /**
     * Holds EDIT or READ: it is set from the open mode and forced to EDIT when the action edits
     * the full form; buildFragmentArgs passes it to each form fragment.
     */
    private String renderMode = "";
    /**
     * Stores the schema property in ApplicationFile under its field key and passes only that key,
     * so the fragment fetches the property back by key. It also packs the index, render mode, the
     * flag taken from the action, the form and group ids, and the JSON of the group member and the
     * action. If either serialization throws, only that key is left out.
     */
    private Bundle buildFragmentArgs(ModelSchemaProperty modelSchemaProperty, int index) {

        Bundle args = new Bundle();
        ApplicationFile.getInstance().saveSchemaProperty(fieldKeyOf(modelSchemaProperty), modelSchemaProperty);
        args.putInt("index", index);
        args.putString("modelSchemaPropertyFieldCompositeKey", fieldKeyOf(modelSchemaProperty));
        args.putString("renderMode", renderMode);
        // True only when an action is present and it reports isReviewActionButton.
        args.putBoolean("reviewMode", action!=null && action.isReviewActionButton());
        args.putString("formId", formIdString);
        args.putString("group_id", groupIdString);
        try {
            args.putString("modelGroupMemberLoggedInUser", objectMapper.writeValueAsString(groupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {

            args.putString("action", objectMapper.writeValueAsString(action));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return args;
    }


    private boolean isFormAccessible(ModelForm form) {
        return true;
    }


    private void initNothing() {
    }

    private boolean buttonsShown = true;

    private boolean validating = false;

    /**
     * Uses the composite key when it is non-empty, otherwise the form id as text, so a root schema
     * with no composite key maps to its form id string. Throws when the composite key is empty and
     * the form id is null.
     */
    public static String fieldKeyOf(ModelSchemaProperty property) {
        return Checks.isNotEmpty(property.getFieldCompositeKey()) ? property.getFieldCompositeKey() : property.getFormId().toString();
    }

    private boolean submitPending = false;

    /**
     * Parses the chat text as a summary JSON. Returns null when the text is null or when parsing
     * throws anything.
     */
    private ModelFormAnswerSummary parseSummary(ModelChat modelChat) {
        ModelFormAnswerSummary summary = null;
        try {
            if (modelChat.getText() != null) {
                summary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
            }
        } catch (Exception ignore) {

        }
        return summary;
    }

    /**
     * Sets validationDone before asking the presenter to validate the whole schema; the presenter
     * answers through showValidationResult, which leads on to the confirmation dialog.
     */
    private void startValidation() {
        validationDone = true;
        presenter.validateField(validator, schemaProperty, this);
    }

    /**
     * Collects launch parameters; launch reads its fields directly. requestCode starts at 0 and
     * launch treats any value other than -1 as a request code, so a builder without setRequestCode
     * still launches for a result, with code 0.
     */
    public static class IntentBuilder implements Serializable {
        private static final long serialVersionUID = 1049751457991361024L;
        private final FormOpenMode formOpenMode;
        private Activity fromActivity;
        private final UUID groupId;
        private final UUID formId;
        private int requestCode;
        private UUID answerId;
        private String actionString;
        private String versionId;
        private HashMap<String, Object> parentAnswer;
        private String submitButtonActionText;
        private ButtonConfiguration submitButtonConfig;
        private Boolean isBulkAction;
        private ArrayList<FormAnswerIdentifier> formsFilterList;

        /**
         * Leaves the bulk flag and the filter list null, so launch writes no bulkAction or
         * modelChats extras and the started screen reads bulkAction as false.
         */
        public IntentBuilder(FormOpenMode formOpenMode, Activity fromActivity, UUID groupId, UUID formId) {
            this.formOpenMode = formOpenMode;
            this.fromActivity = fromActivity;
            this.groupId = groupId;
            this.formId = formId;
        }

        /**
         * Bulk variant that also sets the flag and the answer identifiers that become the
         * modelChats extra.
         */
        public IntentBuilder(FormOpenMode formOpenMode, Activity fromActivity, UUID groupId, UUID formId, Boolean isBulkAction,ArrayList<FormAnswerIdentifier> formsFilterList) {
            this.formOpenMode = formOpenMode;
            this.fromActivity = fromActivity;
            this.groupId = groupId;
            this.formId = formId;
            this.isBulkAction = isBulkAction;
            this.formsFilterList = formsFilterList;
        }


        public Activity getFromActivity() {
            return fromActivity;
        }

        public IntentBuilder setActionString(String actionString) {
            this.actionString = actionString;
            return this;
        }

        public IntentBuilder setActivity(Activity fromActivity) {
            this.fromActivity = fromActivity;
            return this;
        }

        public IntentBuilder setAnswerId(UUID answerId) {
            this.answerId = answerId;
            return this;
        }

        public IntentBuilder setBulkAction(boolean bulkAction) {
            isBulkAction = bulkAction;
            return this;
        }

        public IntentBuilder setFormsFilterList(ArrayList<FormAnswerIdentifier> formFilterList) {
            this.formsFilterList = formFilterList;
            return this;
        }

        public IntentBuilder setParentAnswer(HashMap<String, Object> parentAnswer) {
            this.parentAnswer = parentAnswer;
            return this;
        }

        public IntentBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public IntentBuilder setSubmitButtonConfig(ButtonConfiguration config) {
            this.submitButtonConfig = config;
            return this;
        }

        public IntentBuilder setSubmitButtonTextString(String actionText) {
            this.submitButtonActionText = actionText;
            return this;
        }

        public IntentBuilder setVersionId(String versionId) {
            this.versionId = versionId;
            return this;
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Open mode carried through extras as the int 1 or 2.
     */
    public enum FormOpenMode {
        CREATING_ANSWER(1), READING_ANSWER(2);
        private final int value;

        FormOpenMode(int value) {
            this.value = value;
        }

        /**
         * Only 1 maps to CREATING_ANSWER. Every other value, including the 0 that getInt returns
         * for a missing key, yields READING_ANSWER.
         */
        public static FormOpenMode getModeFromValue(int value) {
            if (value == CREATING_ANSWER.getValue()) {
                return CREATING_ANSWER;
            }
            return READING_ANSWER;
        }

        public int getValue() {
            return this.value;
        }

        public boolean isCreatingAnswer() {
            return this.value == CREATING_ANSWER.getValue();
        }

        public boolean isReadingAnswer() {
            return this.value == READING_ANSWER.getValue();
        }
    }

    /**
     * Queues the answer as a chat job through ChatUtilities. A public form needs a connection: it
     * shows the in-progress dialog, blocks later draft saves and queues with baseUrl, then relies
     * on the submission events to close the screen; offline it shows the retry dialog. A
     * non-public form blocks drafts, queues without a base URL, finishes with RESULT_OK at once
     * and posts FormSubmittedEvent without waiting for the job.
     */
    private void submitAnswer() {
        if (publicForm) {
            if (AppUtils.isNetworkConnected()) {
                showSubmittingDialog();
                // Drafts are blocked before queueing, so no draft callback can rewrite the chat
                // once the send job owns it.
                stopDraftSaves();
                ChatUtilities.queueFormAction(chat, formAnswer, action, actionValue, baseUrl);
            } else {
                showErrorDialog(getString(R.string.no_internet_connection));
            }
        } else {
            stopDraftSaves();
            ChatUtilities.queueFormAction(chat, formAnswer, action, actionValue, null);
            // This overload stores IS_SUBMITTED in a RESULT_OK result and finishes the activity.
            showErrorDialog();
            EventBus.getDefault().post(new FormSubmittedEvent());
        }
    }

    /**
     * Waits for a draft save under way, then stops the later ones: a draft save writes this same chat, and one
     * that lands after the send job has stored its outcome would put QUEUED back over it.
     */
    private void stopDraftSaves() {
        // Reached from openConsequentOrSubmit while submitLock is already held. Java monitors are
        // reentrant, so taking it again does not block that thread.
        synchronized (submitLock) {
            answerQueued = true;
        }
    }

    /**
     * Takes the button configuration from the action's display settings first, else from the
     * form's submit button settings. A NON_STICKY position, compared ignoring case, pans the
     * window over the keyboard, and any other non-null position resizes it. With no configuration,
     * orientation or position, the soft input mode is left unchanged.
     */
    private void applySoftInputMode() {
        ButtonConfiguration config = null;
        if (Checks.isNotNull(action) && Checks.isNotNull(action.getActionButtonDisplayConfiguration()) &&
                Checks.isNotNull(action.getActionButtonDisplayConfiguration().getButtonConfiguration())) {
            config = action.getActionButtonDisplayConfiguration().getButtonConfiguration();
        }
        if (config == null && Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())) {
            config = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig();
        }
        if (Checks.isNotNull(config) && Checks.isNotNull(config.getDisplayOrientation())) {
            if (Checks.isNotNull(config.getDisplayOrientation().getButtonPosition())) {
                if (Checks.stringsEqualIgnoreCase(config.getDisplayOrientation().getButtonPosition(), "NON_STICKY")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }
    }

    /**
     * Fetches the user details for the form's company with a progress message, then calls showForm
     * in every callback, so the form opens whether or not the request worked. Only onError reads
     * the response body and updates the local company profile.
     */
    private void fetchCompanyProfile() {
        ApiClient.enqueueWithListener(ApiClient.getInstance()
                .createService(UserApi.class)
                .getUserDetails(form.getCompanyId().toString()), getResources().getString(R.string.fetching_details), new DirectoryCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                ApiClient.showNetworkError(throwable);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_is_not_available), Toast.LENGTH_SHORT).show();
                showForm();
            }

            @Override
            public void onSuccess(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                showForm();
            }

            @Override
            public void onError(SPResult result) {
                // The response must be a map holding companyUserDetails; the shared ObjectMapper
                // converts that entry to a profile model.
                HashMap responseMap = (HashMap) result.getResponse();
                ModelCompanyUserProfile profile = objectMapper.convertValue(responseMap.get("companyUserDetails"), ModelCompanyUserProfile.class);
                if (Checks.isNotNull(profile)) {
                    // Only an already stored profile for this company is updated. Its profile part
                    // is replaced when the response has one, and its roles are always replaced.
                    // The sync timestamp is set before the database write, so it is recorded even
                    // if that write throws.
                    ModelCompanyUserProfile existing = AppContainer.Companion.getInstance().getCompanyProfileRepository()
                            .findByCompanyId(form.getCompanyId());
                    if (Checks.isNotNull(existing)) {
                        if (Checks.isNotNull(profile.getProfile())) {
                            existing.setProfile(profile.getProfile());
                        }
                        existing.setCompanyDefinedRoles(profile.getCompanyDefinedRoles());
                        preferences.setLastProfileDetailsSynchedTimeStamp(System.currentTimeMillis());
                        try {
                            databaseHelper.getCompanyProfileRepository().getDao().createOrUpdate(existing);
                        } catch (SQLException sqlException) {
                            sqlException.printStackTrace();
                        }
                    }
                }
                showForm();
            }
        });
    }

    /**
     * Sets up the session in an order the steps depend on: the mode, a default answer if the
     * current one is empty, the render mode, then loadFormState, which may replace formAnswer and
     * switch renderMode to EDIT. The submit button is configured after the chat is loaded, since
     * its default label depends on whether the chat exists on the server. The snapshot comes
     * before syncAnswerId, so an id taken from the chat summary lands only on formAnswer.
     */
    private void setupFormState(int formOpenModeValue, String formId, String groupIdArg, String answerId, String actionString) {
        openMode = FormOpenMode.getModeFromValue(formOpenModeValue);
        // A non-empty answer left in the static field is kept; only an empty one is replaced.
        if (presenter.isAnswerEmpty(formAnswer)) {
            formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        }
        setRenderModeForMode(openMode);
        loadFormState(formId, groupIdArg, answerId, actionString);
        configureSubmitButton(openMode);
        formAnswerCopy = FileUtils2.convertThroughJson(formAnswer, ModelFormAnswer.class);
        syncAnswerId();
    }

    /**
     * Acts only for public forms: it cancels background jobs tagged with answerTag and chains the
     * formTag cancel after that, or else cancels by formTag alone.
     */
    private void cancelPendingJobs() {
        if (publicForm) {
            if (Checks.isNotNull(answerTag)) {
                ApplicationFile.getInstance().getPrimaryJobQueue().cancelJobsInBackground(this::cancelJobsByTag, TagConstraint.ALL, answerTag);
            } else if (Checks.isNotNull(formTag)) {
                ApplicationFile.getInstance().getPrimaryJobQueue().cancelJobsInBackground(SubmitFormActivity::cancelJobsStaticAlt, TagConstraint.ALL, formTag);
            }
        }
    }

    /**
     * Callback for the answer-tag cancellation; it starts the form-tag cancellation next.
     */
    private void cancelJobsByTag(CancelResult result) {
        if (Checks.isNotNull(formTag)) {
            ApplicationFile.getInstance().getPrimaryJobQueue().cancelJobsInBackground(SubmitFormActivity::cancelJobsStatic, TagConstraint.ALL, formTag);
        }
    }

    private static void cancelJobsStaticAlt(CancelResult result) {}

    /**
     * Binds views, registers for events, starts the connectivity listener, creates the form
     * fragment and restores the selected field key. It then initializes from saved state or from
     * the launch extras. The draft manager and the soft input mode come after that, because they
     * read the chat, form, version id and action loaded there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_form2);
        ButterKnife.bind(this);
        submitPending = false;
        // Registration lets the onEventMainThread handlers receive submission events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        helper = ConnectivityMonitor.getInstance(this).addCheck(new BaseFragment.NetworkStatusListener(this, frameLayout));
        fieldKeys = new HashSet<>();
        formFragment = FormFragment.newInstance();
        // Restored before initFromIntent, so results for that field reach the right view after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getString(SELECTED_KEY) != null) {
            setSelectedKey(savedInstanceState.getString(SELECTED_KEY));
        }
        // Saved state is used only when it holds answer_id, and onSaveInstanceState writes that
        // key only when formAnswer and its answer map are non-null.
        if (savedInstanceState != null && savedInstanceState.getString("answer_id") != null) {
            initFromIntent(savedInstanceState);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Pops once per back stack entry. popBackStack is asynchronous, so the pops run after
            // this loop ends.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            initFromIntent(getIntent().getExtras());
        }
        if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting())
                && Checks.isNotNull(form.getFormSetting().getHtmlConfiguration()) &&
                Checks.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            infoImageButton.setVisibility(View.VISIBLE);
        } else {
            infoImageButton.setVisibility(View.GONE);
        }
        if (openMode.isCreatingAnswer()) {
            if (Checks.isFalse(ModelChat.isChatExistOnServer(chat))) {
                if (Checks.isFalse(preferences.isFormTourSeen())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noopAction();
                        }
                    }, 1000L);
                }
            }
        }
        // Bulk sessions get no draft manager, so reset and the draft path do nothing for them.
        if (!bulkAction) {
            initDraftManager();
        }
        initNothing();
        applySoftInputMode();
        faceEncodings = null;
    }

    /**
     * Loads the session from the local database: group and form by id, this user's earlier answer
     * for the form, and, for a non-bulk answer id, the chat plus two reads of the answer with
     * defaults when absent. It then creates a chat when none was found and applies the retry
     * count. It also merges parent values, loads the member, parses the action and logs the open.
     */
    private void loadFormState(String formId, String groupIdArg, String answerId, String actionString) {
        formIdString = formId;
        groupIdString = groupIdArg;
        if (groupIdArg != null) {
            group = databaseHelper.getGroupRepository().getGroup(UUID.fromString(groupIdArg));
            // finish only schedules closing, so this method keeps running with group null.
            if (group == null) {
                UiUtils.showShortToastResource(R.string.no_group_details_found);
                finish();
            }
        }
        if (formId != null) {
            form = databaseHelper.getFormDao().findByFormId(UUID.fromString(formIdString));
            // Repeats the group lookup once the form is found; groupIdArg must then be non-null,
            // because UUID.fromString rejects null.
            if (group == null && form != null) {
                group = databaseHelper.getGroupRepository().getGroup(UUID.fromString(groupIdArg));
            }
            if (form != null && form.getFormId() != null) {
                referenceAnswer = databaseHelper.getFormAnswerRepository()
                        .findByFormAndCreator(form.getFormId(), preferences.getLoggedInUserId());
            }
        }
        // Bulk sessions skip the chat and answer lookup, so they go on to the new chat created
        // below.
        if (answerId != null && !bulkAction) {
            chat = databaseHelper.getChatDao()
                    .findByChatId(UUID.fromString(answerId));
            formAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(UUID.fromString(answerId));
            if (Checks.isNull(formAnswer)) {
                formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
            }
            savedAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(UUID.fromString(answerId));
            if (Checks.isNull(savedAnswer)) {
                savedAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
            }
            // A version is applied only when it exists in the chat. Its answer is copied into a
            // new LinkedHashMap, and its id becomes the answer id.
            if (versionId != null && chat != null &&
                    chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null) != null) {
                formAnswer.setAnswerId(UUID.fromString(versionId));
                formAnswer.setAnswer(new LinkedHashMap<>(chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null).getAnswer()));
            }
        }
        // Reached for new answers, bulk sessions and ids not found locally. The new chat belongs
        // to the logged-in user and is marked SENT in READ mode; groupIdArg must be non-null here.
        if (chat == null) {
            chat = ModelChat.getNewFormModelChat(preferences.getLoggedInUserId(), UUID.fromString(groupIdArg), form, formAnswer);
            if (Checks.stringsEqualIgnoreCase(renderMode, "READ")) {
                chat.setStatus("SENT");
            }
        }
        // The retry count comes from the failed_submission_retry_count entry of the company
        // config. Any exception, such as a value that is not an Integer, is printed, and the chat
        // keeps its own count.
        try {
            ModelCompanyConfig config = ApplicationFile.getInstance().getPreferences().getModelCompanyConfig();
            if (config != null && config.getRetryCountForApiCallsFromApp() != null &&
                    config.getRetryCountForApiCallsFromApp().containsKey("failed_submission_retry_count") &&
                    config.getRetryCountForApiCallsFromApp().get("failed_submission_retry_count") != null) {
                chat.setTotalRetryCount((Integer) config.getRetryCountForApiCallsFromApp().get("failed_submission_retry_count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parent values go into both answers, so the working copy and the draft copy agree on
        // them.
        if (parentAnswerMap != null) {
            applyParentAnswer(formAnswer);
            applyParentAnswer(savedAnswer);
        }
        if (group != null && group.getGroupId() != null) {
            groupMember = databaseHelper.getGroupMemberDao()
                    .getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
        }
        // A parse failure prints the error and leaves action and actionValue as they were. On
        // success actionValue is a fresh object, so it is non-null whenever action is.
        if (actionString != null) {
            try {
                action = objectMapper.readValue(actionString, Action.class);
                actionValue = new ActionValue();
                if (action != null && action.isEditFullForm()) {
                    renderMode = "EDIT";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        trackFormOpened(group, form, answerId, actionString);
    }

    /**
     * Writes each parent entry into the answer's map, which must be a HashMap, through
     * FormFragment.putAnswerValue.
     */
    private void applyParentAnswer(ModelFormAnswer answer) {
        if (parentAnswerMap != null && answer != null) {
            for (Map.Entry<String, Object> entry : parentAnswerMap.entrySet()) {
                FormFragment.putAnswerValue(entry.getKey(), entry.getValue(), (HashMap) answer.getAnswer(), false);
            }
        }
    }

    /**
     * Adds only the ids that exist. One try wraps every step, so an exception such as a null id
     * skips the remaining ones, yet the screen is still tracked with whatever was set.
     */
    private void trackFormOpened(ModelGroup group, ModelForm form, String answerId, String actionString) {
        EventProperty.EventPropertyBuilder analyticsParamsBuilder = new EventProperty.EventPropertyBuilder();
        try {
            if (group != null) {
                analyticsParamsBuilder.setToGroupId(group.getGroupId().toString());
                analyticsParamsBuilder.setToGroupName(group.getName());
            }
            if (form != null) {
                analyticsParamsBuilder.setFormId(form.getFormId().toString());
            }
            if (answerId != null) {
                analyticsParamsBuilder.setAnswerId(answerId);
            }
            if (actionString != null) {
                analyticsParamsBuilder.setActionString(actionString);
            }
        } catch (Exception ignore) {
        }

        trackScreen(getScreenName(), null, analyticsParamsBuilder.getParams());
    }

    /**
     * Writes the builder's values under the keys initFromIntent reads back, then resets the static
     * formAnswer before starting, so the new screen begins from a default answer. fromActivity
     * must be a BaseScreenActivity because of the cast.
     */
    public static void launch(IntentBuilder b) {
        Bundle extras = new Bundle();
        extras.putInt(FORM_OPEN_MODE_VALUE_KEY, b.formOpenMode.getValue());
        if (b.isBulkAction != null) {
            extras.putBoolean("bulkAction", b.isBulkAction);
        }
        if (b.formsFilterList != null) {
            extras.putSerializable("modelChats", b.formsFilterList);
        }
        if (b.groupId != null) {
            extras.putString("group_id", b.groupId.toString());
        }
        if (b.formId != null) {
            extras.putString("form_id", b.formId.toString());
        }
        if (b.answerId != null) {
            extras.putString("answer_id", b.answerId.toString());
        }
        if (b.actionString != null) {
            extras.putString("action_string", b.actionString);
        }
        if (b.versionId != null) {
            extras.putString("version_id_string", b.versionId);
        }
        if (b.parentAnswer != null) {
            extras.putSerializable("parent_answer_map", b.parentAnswer);
        }
        if (b.submitButtonActionText != null) {
            extras.putString("submit_button_action_text", b.submitButtonActionText);
        }
        if (b.submitButtonConfig != null) {
            extras.putSerializable("submit_button_config", b.submitButtonConfig);
        }
        formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        if (b.requestCode != -1) {
            ActivityLauncher.from((BaseScreenActivity) b.fromActivity, SubmitFormActivity.class).withRequestCode(b.requestCode).withExtras(extras).launch();
        } else {
            ActivityLauncher.from((BaseScreenActivity) b.fromActivity, SubmitFormActivity.class).withExtras(extras).launch();
        }
    }

    /**
     * Checks whether the group id exists in the local group table. A SQLException counts as
     * absent, while a malformed id throws from UUID.fromString.
     */
    private boolean isChatStoredLocally(String groupId) {
        try {
            return databaseHelper.getGroupRepository()
                    .getDao()
                    .idExists(UUID.fromString(groupId));
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the form id and the answer as JSON; any failure, including a null form id, drops the
     * event silently.
     */
    private void trackDraft() {
        try {
            EventProperty.EventPropertyBuilder analyticsParamsBuilder = new EventProperty.EventPropertyBuilder();
            if (Checks.isNotNull(formAnswer)) {
                analyticsParamsBuilder.setFormId(formAnswer.getFormId().toString());
                analyticsParamsBuilder.setAnswer(objectMapper.writeValueAsString(formAnswer.getAnswer()));
            }
            HashMap<String, Object> analyticsParams = analyticsParamsBuilder.getParams();
            eventTracker.track(new AnalyticsEvent(Event.FORM_DRAFT, analyticsParams));
        } catch (Exception ignore) {
        }
    }

    /**
     * Each value sits in its own try, so one missing id or a failed serialization leaves out only
     * that value, and the event is still tracked.
     */
    private void trackSubmission() {
        EventProperty.EventPropertyBuilder analyticsParamsBuilder = new EventProperty.EventPropertyBuilder();
        try {
            analyticsParamsBuilder.setFormId(form.getFormId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setToGroupId(group.getGroupId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setAnswerId(formAnswer.getAnswerId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setActionString(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(action));
        } catch (Exception ignored) {
        }
        HashMap<String, Object> analyticsParams = analyticsParamsBuilder.getParams();
        eventTracker.track(new AnalyticsEvent(Event.FORM_SUBMISSION, analyticsParams));
    }

    /**
     * Same pattern for the open event, adding the data id of a public link and the bulk flag.
     */
    private void trackFormView() {
        EventProperty.EventPropertyBuilder analyticsParamsBuilder = new EventProperty.EventPropertyBuilder();
        try {
            analyticsParamsBuilder.setFormId(form.getFormId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setToGroupId(group.getGroupId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setAnswerId(formAnswer.getAnswerId().toString());
        } catch (Exception ignore) {
        }
        try {
            analyticsParamsBuilder.setDataId(dataId.toString());
        } catch (Exception ignored) {
        }
        try {
            analyticsParamsBuilder.setBulkAction(bulkAction.toString());
        } catch (Exception ignored) {
        }
        HashMap<String, Object> analyticsParams = analyticsParamsBuilder.getParams();
        eventTracker.track(new AnalyticsEvent(Event.FORM_OPEN, analyticsParams));
    }

    /**
     * Clears focus from whichever view in the form container holds it, then stops connectivity
     * checks until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Checks.isNotNull(formFragment) && Checks.isNotNull(formFragment.addingContainer) && Checks.isNotNull(formFragment.addingContainer.findFocus())) {
            formFragment.addingContainer.findFocus().clearFocus();
        }
        if (helper != null) {
            helper.stopChecks();
        }
    }

    /**
     * Non-bulk sessions ask the draft manager for a draft on every resume, before connectivity
     * checks restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!bulkAction) {
            reset();
        }
        releaseHelper();
    }

    private void releaseHelper() {
        if (helper != null) {
            helper.startChecks();
        }
    }

    /**
     * Writes the keys that initFromIntent reads. bulkAction, modelChats, the parent map and the
     * submit button extras are not stored, so a restore from this bundle reads them as false or
     * null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SELECTED_KEY, getCurrentFieldKey());
        if (Checks.isNotNull(formAnswer) && Checks.isNotNull(formAnswer.getAnswer())) {
            outState.putString("answer_id", formAnswer.getAnswerId()
                    .toString());
        }
        if (form != null) {
            outState.putString("form_id", form.getFormId()
                    .toString());
        }
        if (group != null) {
            outState.putString("group_id", group.getGroupId()
                    .toString());
        }
        outState.putInt(FORM_OPEN_MODE_VALUE_KEY, openMode.getValue());
        outState.putString("action_string", actionString);
        outState.putString("version_id_string", versionId);
    }


    /**
     * Attaches this activity as the draft view and hands over the presenter, the fragment, the
     * result of isAnswerUnchanged, the version id, the chat, the form and the mapper. It must run
     * after initFromIntent has loaded these.
     */
    private void initDraftManager() {
        draftManager = new DraftManager();
        draftManager.attachView(this);
        draftManager.setupDraftMechanism(presenter, formFragment, isAnswerUnchanged(), versionId, chat, form, objectMapper);
    }


    /**
     * Returns true when the live answer differs from the snapshot according to
     * ModelFormAnswer.equals, and also when the comparison throws, for example when no snapshot
     * exists.
     */
    private boolean isAnswerUnchanged() {
        try {
            return Checks.isFalse(formAnswerCopy.equals(formAnswer));
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * The share-link and version-history items are set invisible in every branch, and their titles
     * are recolored to the toolbar text color. The overflow icon is mutated before tinting, so the
     * color filter does not reach other users of the same drawable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_masterdata, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_overflow);
        MenuItem menuItem22 = menu.findItem(R.id.check_version_history);
        MenuItem menuItem2 = menu.findItem(R.id.share_public_link);
        if (Checks.isNotNull(form) && Checks.isNotNull(form.isPublic()) && Checks.isTrue(form.isPublic())) {
            menuItem2.setVisible(false);
            SpannableString s = new SpannableString(menuItem2.getTitle());
            s.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.toolbarTextColor)), 0, s.length(), 0);
            menuItem2.setTitle(s);
        } else {
            menuItem2.setVisible(false);
        }
        menuItem22.setVisible(false);
        SpannableString s = new SpannableString(menuItem22.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarTextColor)), 0, s.length(), 0);
        menuItem22.setTitle(s);
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            icon.mutate();
            icon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    /**
     * Home acts as back, and the share item sends the form's public URL as plain text in a new
     * task. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.share_public_link) {
                String publicLink = PublicFormUrls.build(form.getGroupId(), form.getFormId());
                ShareIntentBuilder.from(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("text/plain").setText(publicLink).start();
            }
        } else {
            onBackPressed();
        }
        return true;
    }

    /**
     * Builds the submit label and style, and applies the background to the button as a side
     * effect. The default label is update_details for a chat already on the server, else
     * submit_form. Launch-config texts win over form settings, edit-mode text first, then plain
     * text; form settings give button-config text, then alt text. A non-empty submitButtonText
     * beats all of them, so an extra of Approve shows Approve whatever else is set.
     */
    @SuppressLint("ResourceType")
    private CharSequence buildSubmitButtonText() {
        String buttonText = getString(ModelChat.isChatExistOnServer(chat) ? R.string.update_details : R.string.submit_form);
        TextConfiguration textConfigFinal = new TextConfiguration();
        FontConfiguration fontConfiguration = new FontConfiguration();
        fontConfiguration.setFontSize("Medium");
        fontConfiguration.setFontWeight("Medium");
        fontConfiguration.setFontWeight("Medium");
        fontConfiguration.setFontColor(getResources().getString(R.color.white));
        textConfigFinal.setFontConfiguration(fontConfiguration);
        BackgroundConfiguration defaultBackgroundConfiguration = new BackgroundConfiguration();
        defaultBackgroundConfiguration.setColor(getResources().getString(R.color.Purple500));
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(8);
        defaultBackgroundConfiguration.setBorderRadius(cornerRadius);
        if (Checks.isNotNull(submitButtonConfig)) {
            if (Checks.isNotEmpty(submitButtonConfig.getLocalisedEditModeText())) {
                buttonText = submitButtonConfig.getLocalisedEditModeText();
            } else if (Checks.isNotEmpty(submitButtonConfig.getLocalisedText())) {
                buttonText = submitButtonConfig.getLocalisedText();
            }
            if (Checks.isNotNull(submitButtonConfig.getBackgroundConfiguration())) {
                defaultBackgroundConfiguration = submitButtonConfig.getBackgroundConfiguration();
            }
            if (Checks.isNotNull(submitButtonConfig.getTextConfiguration())) {
                textConfigFinal = submitButtonConfig.getTextConfiguration();
            }
        } else if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())) {
            // Form settings may carry a full button configuration or flat fields on the submit
            // configuration itself. Each part (text, background, font) uses the button
            // configuration when it has one and the flat fields otherwise.
            SubmitButtonConfiguration oldConf = form.getFormSetting().getSubmitButtonConfiguration();
            ButtonConfiguration config = oldConf.getButtonConfig();
            if (Checks.isNotNull(config) && Checks.isNotEmpty(config.getLocalisedText())) {
                buttonText = config.getLocalisedText();
            } else if (Checks.isNotEmpty(oldConf.getLocalisedAltText())) {
                buttonText = oldConf.getLocalisedAltText();
            }
            if (Checks.isNotNull(config) && Checks.isNotNull(config.getBackgroundConfiguration())) {
                defaultBackgroundConfiguration = config.getBackgroundConfiguration();
            } else if (Checks.isNotEmpty(oldConf.getBackgroundColor())) {
                defaultBackgroundConfiguration.setColor(oldConf.getBackgroundColor());
                cornerRadius.setRadius(8);
                defaultBackgroundConfiguration.setBorderRadius(cornerRadius);
            }
            if (Checks.isNotNull(config) && Checks.isNotNull(config.getTextConfiguration())) {
                textConfigFinal = config.getTextConfiguration();
            } else {
                // Flat font fields override only the defaults they are set for; a font color alone
                // keeps the Medium size and weight.
                if (Checks.isNotEmpty(oldConf.getFontSize())) {
                    fontConfiguration.setFontSize(oldConf.getFontSize());
                }
                if (Checks.isNotEmpty(oldConf.getFontWeight())) {
                    fontConfiguration.setFontWeight(oldConf.getFontWeight());
                }
                if (Checks.isNotEmpty(oldConf.getFontColor())) {
                    fontConfiguration.setFontColor(oldConf.getFontColor());
                }
                textConfigFinal.setFontConfiguration(fontConfiguration);
            }
        }
        String finalText = Checks.isNotEmpty(submitButtonText) ? submitButtonText : buttonText;
        FormFieldUtils.applyBackground(buttonSubmit, defaultBackgroundConfiguration);
        return FormFieldUtils.buildStyledText(buttonSubmit, finalText, textConfigFinal);
    }

    /**
     * Creating mode shows the button with the built label; reading mode hides it.
     */
    private void configureSubmitButton(FormOpenMode mode) {
        switch (mode) {
            case CREATING_ANSWER:
                updateSubmitButton(true, buildSubmitButtonText());
                break;
            case READING_ANSWER:
                updateSubmitButton(false, "");
                break;
            default:
                break;
        }
    }

    private void setRenderModeForMode(FormOpenMode mode) {
        switch (mode) {
            case CREATING_ANSWER:
                setRenderMode("EDIT");
                break;
            case READING_ANSWER:
                setRenderMode("READ");
                break;
            default:
                break;
        }
    }

    /**
     * Fills the client time and time zone only while creating, and only when they are unset, so
     * reopening a draft keeps its first stamps. The zone is the short standard-time name because
     * daylight is false; for America/New_York that is EST even in summer.
     */
    private void stampClientTimes() {
        if (openMode.isCreatingAnswer() && Checks.isNotNull(formAnswer)) {
            if (formAnswer.getClientTimestamp() == null) {
                formAnswer.setClientTimestamp(System.currentTimeMillis());
            }
            if (formAnswer.getClientTimeZone() == null) {
                formAnswer.setClientTimeZone(TimeZone.getDefault()
                        .getDisplayName(false, TimeZone.SHORT));
            }
        }
    }

    /**
     * Opens the form now or hands the load to the presenter, returning false when the presenter
     * must load data first. A public link needs the form in memory, else it is downloaded.
     * Otherwise a form missing locally, or a reading-mode answer missing locally, goes to the
     * presenter. A ready form has its schema parsed and is shown, after a company profile fetch
     * when it has profile-driven fields.
     */
    @Override
    public boolean openForm(UUID groupId, UUID formId, UUID answerId) {
        if (publicForm) {
            if (Checks.isNotNull(form)) {
                schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
                schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
                schemaProperty.setFormId(form.getFormId());
                if (chat == null) {
                    // A public chat is created with a random UUID where the other paths pass the
                    // logged-in user id.
                    chat = ModelChat.getNewFormModelChat(UUID.randomUUID(), groupId, form, formAnswer);
                }
                // Prefilled data is applied when cached; otherwise it is downloaded and merged
                // later through showPrefilledData.
                if (Checks.isNotNull(dataId)) {
                    if (Checks.isNull(prefilledData)) {
                        ApiClient.showMessage(R.string.downloading_form_details);
                        presenter.downloadPrefilledData(baseUrl, groupId, formId, dataId);
                    } else {
                        applyPrefilledData(prefilledData);
                    }
                }
                showForm();
                return true;
            }
            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.downloadAndOpenForm(baseUrl, groupId, formId);
            return false;
        }
        // A null form also goes to the presenter, even when formId is null.
        if ((Checks.isNotNull(formId) && Checks.isFalse(presenter.formExists(formId))) || form == null) {
            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.checkAndOpenForm(groupId, formId, answerId);
            return false;
        }
        if (Checks.isFalse(openMode.isCreatingAnswer()) && Checks.isNotNull(answerId) &&
                Checks.isFalse(presenter.hasAnswer(answerId))) {
            if (Checks.isFalse(isFormAccessible(form))) {
                showNonAdminDenied();
                return false;
            }
            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.loadAndOpenForm(groupId, formId, answerId);
            return false;
        }
        // schemaProperty must be set before showForm, which reads its title and hint for the
        // toolbar.
        schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
        schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
        if (form.getFormSetting() != null && form.getFormSetting().isProfileDrivenFieldPresent()) {
            fetchCompanyProfile();
        } else {
            showForm();
        }
        return true;
    }

    private void updateFormIdentity() {
        presenter.sendChatAction(chat, action);
    }

    /**
     * Reads the session inputs. A deep link in the launch intent takes priority even when a saved
     * bundle is passed in. Otherwise the bundle, which is either the saved state or the launch
     * extras, supplies the ids, the mode and the options.
     */
    private void initFromIntent(Bundle savedInstanceState) {
        Intent intentData = getIntent();
        boolean hasIntent = intentData != null && getIntent().getData() != null;
        if (hasIntent) {
            // Only the exact encoded path /publicForm marks a public link.
            publicForm = getIntent().getData().getEncodedPath().equals("/publicForm");
            String urlString = getIntent().getData().toString();
            // Every '#' is removed, so parameters placed after a '#' ahead of the '?' become part
            // of the query instead of the fragment.
            urlString = Checks.isNotEmpty(urlString) ? urlString.replace("#", "") : urlString;
            Map<String, List<String>> params = null;
            String formId = null;
            String groupId = null;
            String answerId = null;
            String dataId = null;
            try {
                params = parseQueryParams(new URL(urlString));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (params != null) {
                // Takes the first value under fId, else fid, and null when neither has a value. A
                // fId given without '=' holds a null value and gives null, and fid is then not
                // tried.
                formId = params.containsKey(FORM_ID_QUERY_PARAM) && params.get(FORM_ID_QUERY_PARAM) != null && !params.get(FORM_ID_QUERY_PARAM)
                        .isEmpty() ? params.get(FORM_ID_QUERY_PARAM)
                        .get(0) : params.containsKey(FORM_ID_QUERY_PARAM2) && params.get(FORM_ID_QUERY_PARAM2) != null && !params.get(
                        FORM_ID_QUERY_PARAM2).isEmpty() ? params.get(FORM_ID_QUERY_PARAM2).get(0) : null;
                groupId = params.containsKey(GROUP_ID_QUERY_PARAM) && params.get(GROUP_ID_QUERY_PARAM) != null && !params.get(GROUP_ID_QUERY_PARAM)
                        .isEmpty() ? params.get(GROUP_ID_QUERY_PARAM)
                        .get(0) : params.containsKey(GROUP_ID_QUERY_PARAM2) && params.get(GROUP_ID_QUERY_PARAM2) != null && !params
                        .get(GROUP_ID_QUERY_PARAM2)
                        .isEmpty() ? params.get(GROUP_ID_QUERY_PARAM2).get(0) : null;
                answerId = params.containsKey(ANSWER_ID_QUERY_PARAM) && params.get(ANSWER_ID_QUERY_PARAM) != null && !params.get(
                        ANSWER_ID_QUERY_PARAM).isEmpty() ? params.get(ANSWER_ID_QUERY_PARAM).get(0) : params.containsKey(ANSWER_ID_QUERY_PARAM2) &&
                        params.get(ANSWER_ID_QUERY_PARAM2) != null && !params.get(ANSWER_ID_QUERY_PARAM2).isEmpty() ?
                        params.get(ANSWER_ID_QUERY_PARAM2).get(0) : null;
                dataId = params.containsKey(DATA_ID_QUERY_PARAM) && params.get(DATA_ID_QUERY_PARAM) != null && !params.get(
                        DATA_ID_QUERY_PARAM).isEmpty() ? params.get(DATA_ID_QUERY_PARAM).get(0) : params.containsKey(DATA_ID_QUERY_PARAM2) &&
                        params.get(DATA_ID_QUERY_PARAM2) != null && !params.get(DATA_ID_QUERY_PARAM2).isEmpty() ?
                        params.get(DATA_ID_QUERY_PARAM2).get(0) : null;
            }
            // The local dataId shadows the field; the field is set only when the text parses as a
            // UUID.
            if (Checks.isNotEmpty(dataId)) {
                try {
                    this.dataId = UUID.fromString(dataId);
                    Logger.debug("THIS_DATA_ID", dataId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A public link needs both a form id and a group id. Without them the access-denied
            // dialog shows, navigation returns to the list and the screen finishes.
            if (publicForm) {
                if (formId == null || groupId == null) {
                    showAccessDenied();
                    new ActivityNavigator().returnToAssociatedList(this);
                    finish();
                    return;
                }
                baseUrl = getIntent().getData().toString().substring(0, getIntent().getData().toString().indexOf(getIntent().getData()
                        .getEncodedPath()));
                formIdString = formId;
                groupIdString = groupId;
                // Public links open in creating mode with a fresh default answer and a snapshot of
                // it.
                openMode = FormOpenMode.CREATING_ANSWER;
                setRenderModeForMode(openMode);
                configureSubmitButton(openMode);
                stampClientTimes();
                formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
                formAnswerCopy = FileUtils2.convertThroughJson(formAnswer, ModelFormAnswer.class);
                openForm(UUID.fromString(groupId), UUID.fromString(formId), Checks.isNotNull(answerId) ? UUID.fromString(answerId) : null);
            } else if (groupId != null && isChatStoredLocally(groupId)) {
                setupFormState(FormOpenMode.READING_ANSWER.getValue(), formId, groupId, answerId, actionString);
                stampClientTimes();
                openForm(UUID.fromString(groupId), UUID.fromString(formId), Checks.isNotNull(answerId) ? UUID.fromString(answerId) : null);
            } else if (!Checks.isNullOrEmpty(preferences.getLoggedInUserToken())) {
                showAccessDenied();
                return;
            } else {
                new ActivityNavigator().returnToAssociatedList(this);
            }
        } else if (savedInstanceState != null) {
            // A non-zero notificationId cancels that notification and then every notification of
            // the app.
            if (savedInstanceState.getInt("notificationId") != 0) {
                NotificationHelper.cancelNotification(Integer.valueOf(savedInstanceState.getInt("notificationId")));
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            // A missing mode key yields 0, which opens in reading mode.
            int formOpenModeValue = savedInstanceState.getInt(FORM_OPEN_MODE_VALUE_KEY);
            bulkAction = savedInstanceState.getBoolean("bulkAction");
            formAnswerIdentifiers = (ArrayList<FormAnswerIdentifier>) savedInstanceState.getSerializable("modelChats");
            String groupId = savedInstanceState.getString("group_id");
            String formId = savedInstanceState.getString("form_id");
            String answerId = savedInstanceState.getString("answer_id");
            actionString = savedInstanceState.getString("action_string");
            versionId = savedInstanceState.getString("version_id_string");
            parentAnswerMap = (HashMap<String, Object>) savedInstanceState.getSerializable("parent_answer_map");
            submitButtonText = savedInstanceState.getString("submit_button_action_text");
            submitButtonConfig = (ButtonConfiguration) savedInstanceState.getSerializable("submit_button_config");
            setupFormState(formOpenModeValue, formId, groupId, answerId, actionString);
            stampClientTimes();
            // Each id is converted only when present, so a bundle without a form id reaches
            // openForm with null.
            openForm(Checks.isNotNull(groupId) ? UUID.fromString(groupId) : null, Checks.isNotNull(formId) ? UUID.fromString(formId) : null, Checks.isNotNull(
                    answerId) ? UUID.fromString(answerId) : null);
        }
    }

    /**
     * Splits the query on '&' into a key-to-values map that keeps first-seen key order. Keys
     * followed by '=' are URL-decoded, keys without it stay raw, and a missing or empty value is
     * stored as null. Example: a=1&a=2&b&c= gives {a:[1,2], b:[null], c:[null]}. The pair =x gives
     * key =x with value null, because an '=' at index 0 does not count as a separator.
     */
    public static Map<String, List<String>> parseQueryParams(URL url) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (url.getQuery() == null) {
            return params;
        }
        for (String pair : url.getQuery().split("&")) {
            int index = pair.indexOf("=");
            String key = index > 0 ? URLDecoder.decode(pair.substring(0, index), "UTF-8") : pair;
            if (!params.containsKey(key)) {
                params.put(key, new LinkedList<>());
            }
            // ++index runs only when index > 0, which moves past the '='; the length check then
            // turns an empty value into null.
            String value = index > 0 && pair.length() > ++index ? URLDecoder.decode(pair.substring(index), "UTF-8") : null;
            params.get(key).add(value);
        }
        return params;
    }

    /**
     * Runs under submitLock, so no draft callback interleaves. When the form has consequent HTML,
     * only the HTML screen opens, and nothing is tracked or queued here. Otherwise the submission
     * is tracked; an ASSIGN action then opens the assignee screen, and anything else goes to
     * submitAnswer. form must be non-null.
     */
    private void openConsequentOrSubmit() {
        synchronized (submitLock) {
            if (Checks.isNotNull(form.getFormSetting()) &&
                    Checks.isNotNull(form.getFormSetting().getHtmlConfiguration()) &&
                    Checks.isNotNull(form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration())) {
                ConsequentHtmlConfiguration consequentHtmlConfiguration =
                        form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration();
                Intent intent = new Intent(getApplicationContext(), HTMLViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("HTML_CONTENT", consequentHtmlConfiguration.getConsequentHtmlContent());
                bundle.putString("HTML_URL", consequentHtmlConfiguration.getConsequentHtmlLink());
                bundle.putString("title", "Html view");
                bundle.putSerializable("consequentHtmlConfiguration", consequentHtmlConfiguration);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                trackSubmission();
                if (action != null && action.getActionType() != null && action.getActionType()
                        .equals("ASSIGN")) {
                    openAssignee(action, chat, group, form, formAnswer);
                } else {
                    submitAnswer();
                }
            }
        }
    }

    /**
     * Passes the action, chat, ids and bulk flag to the assignee screen and starts it for
     * BULK_ACTION_REQUEST_CODE; bulk mode adds the identifiers. The group, form, answer and chat
     * ids must all be non-null. Outside bulk mode this screen then finishes with RESULT_OK at
     * once; in bulk mode a RESULT_OK return finishes it from onActivityResult.
     */
    private void openAssignee(Action action, ModelChat chat, ModelGroup group, ModelForm form, ModelFormAnswer answer) {
        Intent intent = new Intent(this, ActivityAssignee.class);
        Bundle bundle = new Bundle();
        if (bulkAction) {
            bundle.putSerializable("formAnswerIdentifiers", formAnswerIdentifiers);
        }
        bundle.putSerializable("actionObject", action);
        bundle.putSerializable("modelChat", chat);
        intent.putExtra("companyId", group.getCompanyId().toString());
        intent.putExtra("groupId", form.getGroupId().toString());
        intent.putExtra("formId", form.getFormId().toString());
        intent.putExtra("answerId", answer.getAnswerId().toString());
        intent.putExtra("chatId", chat.getChatId().toString());
        intent.putExtra("bulkAction", bulkAction);
        intent.putExtras(bundle);
        startActivityForResult(intent, BULK_ACTION_REQUEST_CODE);
        if (!bulkAction) {
            showErrorDialog();
        }
    }

    /**
     * Static entry point for opening a form from another screen. When precursor HTML is configured
     * and the per-form flag is absent or true, it shows the HTML screen and stores the flag: true
     * when the page must show on every submission, false otherwise. So a show-once page appears on
     * the first open only. Otherwise it loads a missing schema, then opens the master blocker when
     * the schema has section properties, or launches this screen in creating mode.
     */
    public static void openForm(ModelForm form, Context c) {
        HashMap<UUID, Boolean> precursorMap = ApplicationFile.getInstance()
                .getPreferences()
                .getShowHtml();
        Boolean shownForForm = precursorMap.get(form.getFormId());
        if (Checks.isTrue(Checks.isNull(shownForForm) ? Boolean.TRUE : shownForForm) &&
                Checks.isNotNull(form.getFormSetting()) &&
                Checks.isNotNull(form.getFormSetting().getHtmlConfiguration()) &&
                Checks.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            PrecursorHtmlConfiguration precursorHtmlConfiguration =
                    form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
            if (precursorHtmlConfiguration.isShowOnEverySubmission()) {
                precursorMap.put(form.getFormId(), Boolean.TRUE);
            } else {
                precursorMap.put(form.getFormId(), Boolean.FALSE);
            }
            ApplicationFile.getInstance()
                    .getPreferences()
                    .setShowHtml(precursorMap);
            Intent intent = new Intent(c, HTMLViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
            bundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
            bundle.putString("title", form.getLocalisedName());
            bundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
            bundle.putBoolean("htmlButtonVisibility", true);
            bundle.putString("modelForm", form.getFormId()
                    .toString());
            bundle.putString("bundleModelGroup", form.getGroupId()
                    .toString());
            intent.putExtras(bundle);
            c.startActivity(intent);
        } else {
            if (Checks.isNull(form.getSchema())) {
                form.setSchema(AppContainer.Companion.getInstance().getFormDao()
                        .findSchema(form.getFormId())
                        .getSchema());
            }
            boolean hasSectionProperties = Checks.hasItems(FormFieldUtils.collectSectionProperties(
                    ApplicationFile.getInstance()
                            .getObjectMapper()
                            .convertValue(form.getSchema(), ModelSchemaProperty.class), form, null));
            if (hasSectionProperties) {
                FormFieldUtils.openMasterBlocker(form, null, c);
            } else {
                // The context must be an Activity, and launch then casts it to BaseScreenActivity.
                SubmitFormActivity.launch(new IntentBuilder(FormOpenMode.CREATING_ANSWER, (Activity) c, form.getGroupId(), form.getFormId())
                        .setRequestCode(FORM_OPEN_REQUEST_CODE));
            }
        }
    }

    /**
     * Opens the same HTML screen as the static openForm, with the button hidden and the group id
     * taken from the loaded group. The stored show flags are left alone.
     */
    @OnClick
    public void onInfoButtonClick() {
        if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) &&
                Checks.isNotNull(group) && Checks.isNotNull(group.getGroupId()) &&
                Checks.isNotNull(form.getFormSetting().getHtmlConfiguration()) &&
                Checks.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            PrecursorHtmlConfiguration precursorHtmlConfiguration =
                    form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
            Intent intent = new Intent(this, HTMLViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
            bundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
            bundle.putString("title", form.getLocalisedName());
            bundle.putBoolean("htmlButtonVisibility", false);
            bundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
            bundle.putString("modelForm", form.getFormId()
                    .toString());
            bundle.putString("bundleModelGroup", group.getGroupId()
                    .toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Writes the working answer to the answer repository when it is non-null.
     */
    private void persistAnswer() {
        if (formAnswer != null) {
            databaseHelper.getFormAnswerRepository().save(formAnswer);
        }
    }


    /**
     * Binds the chat's actions to the seven button views, passing the parsed summary and the
     * preselected assignees. The host gives ActionButtons the presenter's disposables and the data
     * source, and toggles the scroll row as results come back.
     */
    private void showActionButtons(ModelChat modelChat, ArrayList<String> preselectedAssignees, boolean actionButtonsVisibility) {
        ActionButtons.bindActionButtons(modelChat, this, group, groupMember, parseSummary(modelChat), false, preselectedAssignees,
                false, new ActionButtons.ActionHost() {
                    @Override
                    public void onLoadFailed() {
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        buttonsShown = false;
                    }

                    @Override
                    public void showActions(List<Action> actions) {
                        if (Checks.isEmptyList(actions)) {
                            actionButtonHorizontalView.setVisibility(View.GONE);
                            buttonsShown = true;
                        } else {
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                            buttonsShown = false;
                        }
                    }

                    @Override
                    public CompositeDisposable getDisposables() {
                        return presenter.getCompositeDisposable();
                    }

                    @Override
                    public AppContainer getDataSource() {
                        return databaseHelper;
                    }
                }, collectActionButtons(), actionButtonsVisibility, false, null);
    }


    /**
     * Returns actionButton1 to actionButton7 in that order, the order in which ActionButtons fills
     * them.
     */
    private List<TextView> collectActionButtons() {
        List<TextView> buttons = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            switch (i) {
                case 1:
                    buttons.add(actionButton1);
                    break;
                case 2:
                    buttons.add(actionButton2);
                    break;
                case 3:
                    buttons.add(actionButton3);
                    break;
                case 4:
                    buttons.add(actionButton4);
                    break;
                case 5:
                    buttons.add(actionButton5);
                    break;
                case 6:
                    buttons.add(actionButton6);
                    break;
                case 7:
                    buttons.add(actionButton7);
                    break;
                default:
                    break;
            }
        }
        return buttons;
    }

    /**
     * Asks the fragment to request location permission again with its flash and auto-dismiss
     * settings.
     */
    @Override
    public void onCancel() {
        if (Checks.isNotNull(formFragment)) {
            formFragment.checkLocationPermission(formFragment.flashEnabled, formFragment.autoDismissEnabled);
        }
    }

    /**
     * Replaces the answer id with the one in the chat's summary when the chat has a summary.
     */
    private void syncAnswerId() {
        if (formAnswer != null) {
            if (chat != null && chat.getFormAnswerSummaryObject() != null) {
                formAnswer.setAnswerId(chat.getFormAnswerSummaryObject().getAnswerId());
            }
        }
    }


    /**
     * Reads compression from the root schema's multimedia config, not the current field's, and
     * falls back to 25; schemaProperty must be set.
     */
    private Integer getCompressionPercentage() {
        Logger.debug("COMPRESSX", "getCompressionPercentage");
        return schemaProperty.getMultimediaConfig() != null && schemaProperty.getMultimediaConfig().compressionPercentage != null
                ? schemaProperty.getMultimediaConfig().compressionPercentage.intValue() : 25;
    }

    /**
     * On the first save, the chat's synced log answer is set to a HashMap copy of the current
     * answer made by the ObjectMapper; later saves keep that first copy. Errors are printed and
     * swallowed.
     */
    private void saveChatLocally() {
        try {
            if (chat != null) {
                if (Checks.isNull(chat.getSyncedLogAnswer())) {
                    chat.setSyncedLogAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswer.getAnswer(), HashMap.class));
                }
                databaseHelper.getChatDao().saveChat(chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a version row for the action, then asks the presenter to send the chat action.
     */
    private void saveChatAnswer(ModelChat chat, ModelFormAnswer formAnswer) {
        databaseHelper.getFormAnswerVersionRepository().saveVersion(action, chat, formAnswer);
        updateFormIdentity();
    }

    /**
     * A chat already on the server only updates its continue version. For a local chat, the answer
     * is persisted in both cases. The chat also saves a version when the action id equals
     * Action.EDIT_ACTION_ID, and is saved as a plain chat otherwise.
     */
    private void saveOrSync() {
        if (ModelChat.isChatExistOnServer(chat)) {
            saveContinueVersion();
        } else {
            if (action != null && Checks.isEqual(action.getActionId(), Action.EDIT_ACTION_ID)) {
                saveContinueVersion();
            } else {
                saveChatLocally();
            }
            persistAnswer();
        }
    }

    @SuppressLint("ResourceType")
    private TextConfiguration buildTextConfig() {
        TextConfiguration textConfig;
        textConfig = new TextConfiguration();
        FontConfiguration fontConfiguration = new FontConfiguration();
        fontConfiguration.setFontSize("Medium");
        fontConfiguration.setFontWeight("Medium");
        fontConfiguration.setFontWeight("Medium");
        fontConfiguration.setFontColor(getResources().getString(R.color.white));
        textConfig.setFontConfiguration(fontConfiguration);
        return textConfig;
    }

    /**
     * Fills absent synced answers on a version with ObjectMapper copies of its answer. The synced
     * answer is filled for realtime-audit actions and for actions with isReviewActionButton set;
     * the synced log answer is filled in every case. versionAction must be non-null.
     */
    private void convertSyncedAnswers(VersionIdAndAnswerModel versionModel, Action versionAction) {
        if (versionAction.isRealTimeAudit() && Checks.isNull(versionModel.getSyncedAnswer())) {
            versionModel.setSyncedAnswer(ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(versionModel.getAnswer(), HashMap.class));
        }
        if (versionAction.isReviewActionButton() && Checks.isNull(versionModel.getSyncedAnswer())) {
            versionModel.setSyncedAnswer(ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(versionModel.getAnswer(), HashMap.class));
        }
        if (Checks.isNull(versionModel.getSyncedLogAnswer())) {
            versionModel.setSyncedLogAnswer(ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(versionModel.getAnswer(), HashMap.class));
        }
    }

    @SuppressLint("ResourceType")
    private BackgroundConfiguration buildBackgroundConfig() {
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        backgroundConfiguration.setColor(getResources().getString(R.color.SU_1_600));
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(8);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        return backgroundConfiguration;
    }

    /**
     * Maps a popup configuration onto a dialog builder, and returns a plain builder for null. A
     * styled title or description, when configured, is applied after the plain one, and the status
     * icon needs an image name. The long dismiss duration is narrowed to int.
     */
    public static DialogBuilder buildPopupBuilder(Context context, PopupConfiguration configuration) {
        DialogBuilder builder = new DialogBuilder();
        if (configuration != null) {
            if (Checks.isNotNull(configuration.getContainerConfiguration())) {
                builder.withContainerConfiguration(configuration.getContainerConfiguration());
            }
            if (Checks.isNotEmpty(configuration.getLocalisedTitle())) {
                builder.setTitle(configuration.getLocalisedTitle());
            }
            if (Checks.isNotNull(configuration.getTitleConfiguration())) {
                builder.withTitleAndStyle(configuration.getLocalisedTitle(), configuration.getTitleConfiguration());
            }
            if (Checks.isNotEmpty(configuration.getLocalisedDescription())) {
                builder.setMessageText(configuration.getLocalisedDescription());
            }
            if (Checks.isNotNull(configuration.getDescriptionConfiguration())) {
                builder.withMessage(configuration.getLocalisedDescription(), configuration.getDescriptionConfiguration());
            }
            if (Checks.isNotNull(configuration.getImageContainerConfig())
                    && Checks.isNotNull(configuration.getImageContainerConfig().getBackgroundConfiguration())
                    && Checks.isNotEmpty(configuration.getImageContainerConfig().getBackgroundConfiguration().getImageName())) {
                BridaTro.applyStatusIcon(builder, configuration.getImageContainerConfig().getBackgroundConfiguration().getImageName());
            }
            builder.withCanceledOnTouchOutside(configuration.isCanceledOnTouchOutside())
                    .setShouldAutoDismiss(configuration.isShouldAutoDismiss())
                    .setDismissDuration((int) configuration.getDismissDurationInMiliseconds());
            if (configuration.isShowCancelButton()) {
                builder.withNegativeText(context.getString(R.string.cancel));
            }
        }
        return builder;
    }

    /**
     * Synchronized on the activity, separately from submitLock. A null versionId gets a random
     * UUID that stays in the field, so later calls in the session update the same version. An
     * existing version for that id and action gets the new answer map. Otherwise a version titled
     * "Continue action - " plus the action text is appended, using a new list when the chat has
     * none or an empty one. action must be non-null.
     */
    private synchronized void saveContinueVersion() {
        if (versionId == null) {
            versionId = UUID.randomUUID()
                    .toString();
        }
        VersionIdAndAnswerModel versionModel = chat.fetchVersionIdAndAnswerModelForVersionId(versionId, action);
        if (Checks.isNotNull(versionModel)) {
            versionModel.setAnswer((HashMap) formAnswer.getAnswer());
        } else {
            versionModel = new VersionIdAndAnswerModel(versionId, "Continue action - " + action.getActionText(), (HashMap) formAnswer.getAnswer(), formAnswer.getLocalisedAnswer());
            versionModel.setActionText(action.getActionText());
            if (Checks.isEmptyList(chat.getVersionIdAndTitleModelList())) {
                chat.setVersionIdAndTitleModelList(new ArrayList<>());
            }
            chat.getVersionIdAndTitleModelList()
                    .add(versionModel);
        }
        convertSyncedAnswers(versionModel, action);
        saveChatLocally();
    }

    /**
     * Bulk progress dialog. With three identifiers the title reads "Hold on Taking Approve Action
     * on 3 submission"; formAnswerIdentifiers must be non-null.
     */
    @Override
    public void showSubmitting() {
        dismissBulkDialogs();
        String title = "Hold on Taking Approve Action on " + formAnswerIdentifiers.size() + " submission";
        TextConfiguration textConfiguration = DialogBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        DialogBuilder builder = new DialogBuilder()
                .setTitle(title)
                .withMessage("Please Don't Close Your App",textConfiguration)
                .withClickable(true)
                .setShouldAutoDismiss(true)
                .withFocusable(true)
                .withTouchOutside(false);

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "BulkActionLoading");
    }

    /**
     * Shows the partial-failure dialog: success 8 and failure 2 put the counts 8 and 2 into its
     * message. Both buttons open the group's chat screen and finish this one, so groupIdString
     * must be a valid UUID.
     */
    @Override
    public void showSubmitSuccess(int success, int failure) {
        dismissBulkDialogs();
        Intent intent = new Intent(getApplicationContext(), ActivityChatScreen.class);
        String description = "Submission updated successfully : " + success + " " +
                "\n Submissions Failed To Update : " + failure;
        ButtonConfiguration primaryButton = DialogBuilder.createButtonConfiguration("Try Again", "#ffffff", "#ea4c89", "", 0, "16");
        ButtonConfiguration secondaryButton = DialogBuilder.createButtonConfiguration("Close", "#404b69", "#f4f5f7", "", 0, "16");

        DialogBuilder builder = new DialogBuilder()
                .setTitle("Few Submissions Failed To Update")
                .setMessageText(description)
                .withDimensions(R.drawable.error_dialog_bulk_action, 50, 50)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPrimaryButton(primaryButton)
                .withSecondaryButton(secondaryButton)
                .withDimensions(R.drawable.error_dialog_bulk_action, 50, 50)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        new ActivityNavigator().openChatScreenWithIntent(getApplicationContext(), UUID.fromString(groupIdString), intent);
                        showErrorDialog();
                    }
                })
                .withActionListener(new OnSecondaryListener() {
                    @Override
                    public void onSecondaryAction() {
                        new ActivityNavigator().openChatScreenWithIntent(getApplicationContext(), UUID.fromString(groupIdString), intent);
                        showErrorDialog();
                    }
                });

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "BulkActionFailure");
    }

    /**
     * Success dialog for a bulk action; closing it opens the group's chat screen and finishes this
     * screen.
     */
    @Override
    public void showNoChanges() {
        dismissDialog("BulkActionSuccess");
        Intent intent = new Intent(getApplicationContext(), ActivityChatScreen.class);
        DialogBuilder builder = new DialogBuilder()
                .setMessageText("Approve Action Completed Successfully")
                .setShouldAutoDismiss(true)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPositiveText("Close")
                .withMaxLines(R.raw.success_reset)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        new ActivityNavigator().openChatScreenWithIntent(SubmitFormActivity.this, UUID.fromString(groupIdString), intent);
                        showErrorDialog();
                    }
                });

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "BulkActionSuccess");
    }

    /**
     * Common exit used by submissions, dialogs and results. It stores IS_SUBMITTED true in a
     * RESULT_OK result, finishes, then cancels pending public-form jobs.
     */
    @Override
    public void showErrorDialog() {
        Intent intent = new Intent();
        intent.putExtra("IS_SUBMITTED", true);
        setResult(RESULT_OK, intent);
        finish();
        cancelPendingJobs();
    }

    /**
     * Generic bulk error dialog; both of its buttons lead to the group's chat screen and finish
     * this one.
     */
    @Override
    public void showSubmitError() {
        dismissBulkDialogs();
        Intent intent = new Intent(getApplicationContext(), ActivityChatScreen.class);
        ButtonConfiguration primaryButton = DialogBuilder.createButtonConfiguration("Try Again", "#ffffff", "#ea4c89", "", 0, "16");
        ButtonConfiguration secondaryButton = DialogBuilder.createButtonConfiguration("Close", "#404b69", "#f4f5f7", "", 0, "16");

        DialogBuilder builder = new DialogBuilder()
                .setTitle("Something Went Wrong")
                .setMessageText("Oops! Something Went Wrong. \n Please Try Again")
                .withDimensions(R.drawable.error_dialog_bulk_action, 50, 50)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPrimaryButton(primaryButton)
                .withSecondaryButton(secondaryButton)
                .withDimensions(R.drawable.bulk_action_internal_error,50,50)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        new ActivityNavigator().openChatScreenWithIntent(getApplicationContext(), UUID.fromString(groupIdString), intent);
                        showErrorDialog();
                    }
                })
                .withActionListener(new OnSecondaryListener() {
                    @Override
                    public void onSecondaryAction() {
                        new ActivityNavigator().openChatScreenWithIntent(getApplicationContext(), UUID.fromString(groupIdString), intent);
                        showErrorDialog();
                    }
                });

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "BulkActionError");

    }

    /**
     * In reading mode the button is hidden whatever is passed. Otherwise an empty text keeps the
     * current label, and showButton alone decides visibility.
     */
    private void updateSubmitButton(boolean showButton, CharSequence text) {
        if (Checks.isFalse(openMode.equals(FormOpenMode.READING_ANSWER))) {
            if (Checks.isNotEmpty(text.toString())) {
                buttonSubmit.setText(text);
            }
            if (showButton) {
                buttonSubmit.setVisibility(View.VISIBLE);
            } else {
                buttonSubmit.setVisibility(View.GONE);
            }
        } else {
            buttonSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Merges each prefilled entry into the working answer's map. data must be non-null, while a
     * null map inside it is skipped.
     */
    private void applyPrefilledData(PrefilledDataResponse data) {
        if (Checks.isNotNull(data.getData())) {
            for (Map.Entry<String, Object> entry : data.getData()
                    .entrySet()) {
                FormFragment.putAnswerValue(entry.getKey(), entry.getValue(), (HashMap) formAnswer.getAnswer(), false);
            }
        }
    }


    /**
     * Handles returns from other screens in three stages: cancel handling, a toast for result code
     * 3, then success handling by request code, with unknown codes passed to EasyImage. Any
     * exception in the success stage is logged and shown as a generic error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled location-settings request shows the mandatory-location message on the
            // current field, then dismisses the location dialog.
            if (Checks.isNotNull(locationDialog) && requestCode == GEO_LOCATION_DIALOG_REQUEST_CODE) {
                onRetry();
                locationDialog.dismiss();
            } else if (requestCode == 1332) {
                onRetry();
            } else if (requestCode == 1333) {
                BaseFormField f = getCurrentFieldByKey();
                if (Checks.isNotNull(f)) {
                    if (!f.modelSchemaProperty.isRequiredField()) {
                        ((CommonFormField) f).updateLocationField(true);
                    } else {
                        formFragment.showLocationPermissionDialog(!f.modelSchemaProperty.isRequiredField(), 1333);
                    }
                }
            }
        }
        // After this toast the next check returns, since 3 is not RESULT_OK.
        if (resultCode == 3) {
            Toast.makeText(getApplicationContext(), "Qr code could not be scanned, please try again", Toast.LENGTH_SHORT)
                    .show();
        }
        // Everything below runs only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (Checks.isNotNull(locationDialog) && requestCode == GEO_LOCATION_DIALOG_REQUEST_CODE) {
                BaseFormField f = getCurrentField();
                if (Checks.isNotNull(f)) {
                    ((CommonFormField) f).showValidationMessage("", false, false);
                }
                locationDialog.requestLocation(GEO_LOCATION_DIALOG_REQUEST_CODE, null);
            } else if (requestCode == 1332) {
                BaseFormField f = getCurrentField();
                if (Checks.isNotNull(f)) {
                    ModelSchemaProperty p = f.getModelSchemaProperty();
                    ((CommonFormField) f).showValidationMessage("", false, false);
                    if (Checks.isNotNull(formFragment)) {
                        formFragment.requestLocation(1332, null);
                        new ImagePickerClickListener(this, formFragment.flashEnabled.booleanValue(), p.getEnforceCameraFlash().booleanValue(),
                                p.isShouldNotAutoDismissCameraView(), formFragment.autoDismissEnabled.booleanValue(), true, ChatListFragment.groupChatType,
                                "FREESTYLE", p.getMultimediaConfig(), new ValueHolder() {
                            @Override
                            public void setValue(Object value) {
                                SubmitFormActivity.this.onCameraCapture(value);
                            }

                            @Override
                            public String getLabel() {
                                return ValueExtractor.extractValue(this);
                            }
                        }).onClick(null);
                    }
                }
            } else if (requestCode == 1333) {
                BaseFormField f = getCurrentFieldByKey();
                if (f != null) {
                    ((CommonFormField) f).updateLocationField(false);
                }
            } else if (requestCode == 20005) {
                handleVideoResult(data);
            } else if (requestCode == VOICE_RECORDER_REQUEST_CODE) {
                handleAudioResult(data);
            } else if (requestCode == DOCUMENT_REQUEST_CODE) {
                handleDocumentResult(data);
            } else if (requestCode == LOCATION_REQUEST_CODE) {
                handleLocationResult(data);
            } else if (requestCode == 10203) {
                handleImageResult(data);
                Log.d("", "");
            } else if (requestCode == BULK_ACTION_REQUEST_CODE) {
                showErrorDialog();
            } else if (requestCode == IMAGE_EDITOR_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getStringExtra("final_annotated_image") != null) {
                        Uri outputUri = Uri.parse(data.getStringExtra("final_annotated_image"));

                        File imag = new File(outputUri.getPath());
                        long imageSizeMB = imag.length() / 1024L / 1024L;
                        if (imageSizeMB > 100) {
                            UiUtils.showLongToast(getString(R.string.image_size_too_large));
                        } else {
                            BaseFormField f = getCurrentField();
                            MediaAnswer imageData = new MediaAnswer(outputUri.getPath());
                            if (f != null) {
                                f.setValue(imageData,null);
                            } else {
                                getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), imageData, false);
                            }
                        }
                    }
                    return;
                }
            } else if (requestCode == QUICKIE_DIALOG_REQUEST_CODE) {
                // The result must carry extras holding quickie-value.
                String value = data.getExtras()
                        .getString("quickie-value");
                setQuickieValue(value);
            } else {
                // EasyImage results are compressed with the root schema's percentage.
                handleEasyImage(requestCode, resultCode, data, getCompressionPercentage());
            }
        } catch (Exception e) {
            Log.d("submitFormActivity", "error");
            e.printStackTrace();
            AppUtils.logException(e);
            showToastRes(R.string.some_error_occurred);
        }
    }

    /**
     * Writes a quickie value to the current field, or into the answer map when no view matches.
     * For a master-linked field with a column key, it then fills related fields from the matching
     * master record. The schema and container come from the enclosing section when the key's
     * parent view is a section, else from the fragment's root.
     */
    private void setQuickieValue(String value) {
        BaseFormField f = findCurrentField();
        ModelSchemaProperty p = null;
        ViewGroup container = null;
        if (Checks.isNotNull(f)) {
            if (f instanceof SectionFormField) {
                p = f.getModelSchemaProperty();
                container = (( SectionFormField )f).fieldContainer;
            } else if (f instanceof CommonFormField) {
                p = getFormFragment().getSchemaProperty();
                container = getFormFragment().addingContainer;
            }
        } else {
            p = getFormFragment().getSchemaProperty();
            container = getFormFragment().addingContainer;
        }
        BaseFormField finalF = getCurrentField();
        if (finalF != null) {
            finalF.setValue(value, null);
        } else {
            FormFragment.putAnswerValue(getCurrentFieldKey(), value, (HashMap) formFragment.getFormView().getAnswer().getAnswer(), false);
        }
        // The master lookup needs a master id on the chosen schema, plus a view for the exact key
        // whose schema has a column key.
        if (Checks.isNotNull(p) && p.getMasterId() != null && finalF != null && finalF.getModelSchemaProperty() != null &&
                finalF.getModelSchemaProperty().getColumnKey() != null) {
            // A one-element array lets the anonymous callback store its result, since captured
            // locals must be effectively final.
            final ArrayList[] subSetOfValues = new ArrayList[1];
            ViewGroup finalContainer = container;
            ModelSchemaProperty finalP = p;
            // Online-searchable masters are fetched by the fragment's presenter. Otherwise all
            // rows for the master are loaded off the main thread, the row matching the value fills
            // the container, and the loading dialog closes on finish or error.
            if (Checks.isNotNull(p.isEnableOnlineSearchableMaster()) && Checks.isTrue(p.isEnableOnlineSearchableMaster())) {
                AppUtils.showLoadingDialog(ApplicationFile.getInstance()
                        .getWrappedAppContext()
                        .getString(R.string.processing_please_wait));
                formFragment.presenter.fetchMasterData(p.getMasterId(), form.getGroupId(), form.getFormId(), value, finalF.getModelSchemaProperty(),
                        finalContainer, finalF);
            } else {
                AppUtils.showLoadingDialog(getString(R.string.processing_please_wait));
                try {
                    presenter.getCompositeDisposable()
                            .add(new AsyncTaskBuilder<>().setCallback(new AsyncTaskBuilder.TaskCallback() {
                                @Override
                                public void onBackground() {
                                    subSetOfValues[0] = (ArrayList) databaseHelper.getMasterDataRepository()
                                            .findByMasterId(finalP.getMasterId());
                                    MasterDataPojo masterDataPojo = formFragment.presenter.findPojoByValue(subSetOfValues[0], value, finalF.getModelSchemaProperty());
                                    formFragment.presenter.fillFormFromPojo(masterDataPojo, finalContainer);
                                }

                                @Override
                                public void onFinished() {
                                    super.onFinished();
                                    AppUtils.dismissProgressDialog();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    UiUtils.showLongToast(ApplicationFile.getInstance()
                                            .getWrappedAppContext()
                                            .getString(R.string.some_error_occurred_please_try_again));
                                    AppUtils.dismissProgressDialog();
                                }
                            }));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Finds the parent field by dropping the last dotted segment of selectedKey: a.b.c becomes
     * a.b, and a key without a dot stays as it is. selectedKey must be non-null.
     */
    private BaseFormField findCurrentField() {
        int position = getCurrentFieldKey().lastIndexOf(".");
        String key = position != -1 ? getCurrentFieldKey().substring(0, position) : getCurrentFieldKey();
        return (BaseFormField) getFormFragment().addingContainer.findViewWithTag(key);
    }

    /**
     * Builds a location value from the lat, lng and address extras, with 0.0 for an absent
     * coordinate; buildLocationValue takes the longitude first. Without a view for selectedKey,
     * the value is written under focusedKey.
     */
    private void handleLocationResult(Intent data) {
        Double latitude = data.getDoubleExtra("lat", 0.0);
        HashMap<String, Object> value = LocationFormField.buildLocationValue(data.getDoubleExtra("lng", 0.0), latitude,
                data.getStringExtra("address"), Boolean.FALSE);
        BaseFormField f = getCurrentField();
        if (f != null) {
            f.setValue(value, null);
        } else {
            getFormFragment().putAnswerValueOnForm(getFocusedKey(), value, false);
        }
    }

    /**
     * Rejects, in order, a URI whose authority equals the provider string below, an unresolved
     * path, and a file over 100 whole megabytes; any file that is not a video is skipped silently.
     * Only then is the value set on the current field or in the answer map.
     */
    private void handleVideoResult(Intent videoIntent) {
        String videoPath = FileUtilities.getPathFromUri(this, videoIntent.getData());
        if (videoIntent.getData() != null && "com.google.android.apps.docs.storage".equalsIgnoreCase(videoIntent.getData()
                .getAuthority())) {
            UiUtils.showLongToast(getString(R.string.video_from_drive_is_not_supported));
        } else {
            if (ChatTextUtils.isEmptyString(videoPath)) {
                UiUtils.showLongToast(getString(R.string.only_video_content_is_allowed));
            } else {
                File file = new File(videoPath);
                MediaAnswer answer = new MediaAnswer(videoPath);

                long videoSizeMB = file.length() / 1024L / 1024L;
                if (videoSizeMB > 100) {
                    UiUtils.showLongToast(getString(R.string.video_size_too_large));
                } else {
                    if (FileUtilities.isVideoFile(videoPath)) {
                        BaseFormField f = getCurrentField();
                        if (f != null) {
                            f.setValue(answer, null);
                        } else {
                            getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The edited image path comes in the canvass extra. After the value is set, saveOrSync stores
     * it, as it also does for camera captures in onImageCaptured.
     */
    private void handleImageResult(Intent data) {
        String path = data.getStringExtra("canvass");
        File file = new File(path);
        long imageSizeMB = file.length() / 1024L / 1024L;
        if (imageSizeMB > 100) {
            UiUtils.showLongToast(getString(R.string.image_size_too_large));
        } else {
            BaseFormField f = getCurrentField();
            MediaAnswer answer = new MediaAnswer(file.getPath());
            if (f != null) {
                f.setValue(answer, null);
            } else {
                getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
            }
            saveOrSync();
        }
        Log.d("", "");
    }

    /**
     * Resolves the document path and applies the same 100 MB cap; any file type is accepted, and a
     * null path only shows a toast.
     */
    private void handleDocumentResult(Intent data) {
        String documentPath = FileUtilities.getPathFromUri(this, data.getData());
        if (documentPath != null) {
            File documentFile = new File(documentPath);
            long documentSizeMb = documentFile.length() / 1024L / 1024L;
            if (documentSizeMb > 100) {
                UiUtils.showLongToast(getString(R.string.document_size_is_too_large));
                return;
            }
            MediaAnswer answer = new MediaAnswer(documentPath);
            BaseFormField f = getCurrentField();
            if (f != null) {
                f.setValue(answer, null);
            } else {
                getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
            }
        } else {
            Toast.makeText(this, "File Path is Null", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same rule order as for video, with an audio-type test in place of the video one.
     */
    private void handleAudioResult(Intent data) {
        String audioPath = FileUtilities.getPathFromUri(this, data.getData());
        if (data.getData() != null && "com.google.android.apps.docs.storage".equalsIgnoreCase(data.getData()
                .getAuthority())) {
            UiUtils.showLongToast(getString(R.string.audio_is_not_supprted_from_drive));
        } else {
            File file = new File(audioPath);
            MediaAnswer answer = new MediaAnswer(audioPath);
            long audioSizeMB = file.length() / 1024L / 1024L;
            if (audioSizeMB > 100) {
                UiUtils.showLongToast(getString(R.string.audio_size_cannot_be_greater_than_25_MB));
            } else {
                if (FileUtilities.isAudioFile(audioPath)) {
                    BaseFormField f = getCurrentField();
                    if (f != null) {
                        f.setValue(answer, null);
                    } else {
                        getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
                    }
                }
            }
        }
    }

    /**
     * Passes the result to EasyImage and handles only a single picked image. A location-mandatory
     * field gets its answer only through GeoLocationDialogFragment, which receives the answer as
     * JSON. Any other field first gets the fragment's last coordinates, when both exist, plus its
     * address, and then the value is set.
     */
    private void handleEasyImage(int requestCode, int resultCode, Intent data, int compressionPercentage) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, compressionPercentage, this, new EasyImage.EasyImageCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if (imageFile == null) {
                    AppUtils.logException(new Exception("Not able to pick image using Easy image library"));
                    UiUtils.showLongToast(getString(R.string.some_error_occurred_please_try_again));
                } else {
                    long imageSizeMB = imageFile.length() / 1024L / 1024L;
                    if (imageSizeMB > 100) {
                        UiUtils.showLongToast(getString(R.string.image_size_too_large));
                    } else {
                        BaseFormField f = getCurrentField();
                        MediaAnswer answer = new MediaAnswer(imageFile.getPath());
                        answer.setFaceEncodings(faceEncodings);
                        if (Checks.isNotNull(f) && Checks.isNotNull(f.getModelSchemaProperty()) && f.getModelSchemaProperty().isLocationMandatory()) {
                            try {
                                locationDialog = GeoLocationDialogFragment.Factory.newInstance(ApplicationFile.getInstance()
                                        .getObjectMapper()
                                        .writeValueAsString(answer));
                                // Added as a fragment by a transaction; the commit runs
                                // asynchronously on the main thread.
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.add(locationDialog, "SubmitFormActivity");
                                ft.commit();
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (Checks.isNotNull(formFragment.getLatitude()) && Checks.isNotNull(formFragment.getLongitude())) {
                                answer.setLatitude(formFragment.getLatitude());
                                answer.setLongitude(formFragment.getLongitude());
                                if (Checks.isNotEmpty(formFragment.getAddress())) {
                                    answer.setAddress(formFragment.getAddress());
                                }
                            }
                            if (f != null) {
                                f.setValue(answer, null);
                            } else {
                                getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onImagesPicked(ArrayList imageFiles, int type) {

            }

            @Override
            public void onImageError(Exception exception, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {

            }
        });
    }
    /**
     * Inside a section, back pops the fragment back stack when the container holds a fragment. At
     * the root, a non-bulk session returns RESULT_OK with IS_DRAFTED set to whether the presenter
     * finds the answer non-empty, and posts FormDraftedEvent for a drafted answer. Bulk sessions
     * just finish.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (Checks.isNotNull(getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container))) {
                getSupportFragmentManager().popBackStack();
            }
        } else if (!bulkAction) {
            boolean isdrafted = (!presenter.isAnswerEmpty(formAnswer));
            Intent intent = new Intent();
            intent.putExtra("IS_DRAFTED",isdrafted);
            setResult(Activity.RESULT_OK,intent);
            finish();
            if(isdrafted){
                EventBus.getDefault().post(new FormDraftedEvent());
            }
        } else {
            finish();
        }
    }

    /**
     * On a submit click the button is disabled, and a background task waits in 500 ms steps while
     * validating is set and submitPending is not. On completion or error, the predicate progress
     * hides, validateAndSubmit runs and the button is enabled again. onDestroy sets submitPending,
     * which ends the wait once the screen is gone.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_submit_form) {
            SubmitFormActivity.this.findViewById(R.id.button_submit_form)
                    .setEnabled(false);
            presenter.getCompositeDisposable()
                    .add(new AsyncTaskBuilder<>().setCallback(new AsyncTaskBuilder.TaskCallback() {
                        @Override
                        public void onBackground() {
                            while (validating && !submitPending) {
                                try {
                                    Thread.sleep(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            predicatesProgressBar.setVisibility(View.GONE);
                            SubmitFormActivity.this.validateAndSubmit();
                            SubmitFormActivity.this.findViewById(R.id.button_submit_form)
                                    .setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            predicatesProgressBar.setVisibility(View.GONE);
                            SubmitFormActivity.this.validateAndSubmit();
                            SubmitFormActivity.this.findViewById(R.id.button_submit_form)
                                    .setEnabled(true);
                        }
                    }));
        }
    }
    /**
     * Rejects an empty answer, by the presenter's test or by an empty answer map, with a toast. It
     * then stamps form and group ids and saves the chat (non-bulk) and the answer before
     * validating, so a failed validation still leaves the entered data stored. When the action
     * needs a remark and none was given, validation starts only after the remark dialog returns
     * text.
     */
    public void validateAndSubmit() {
        if (presenter.isAnswerEmpty(formAnswer)) {
            UiUtils.showLongToast(getString(R.string.form_answer_is_empty));
            return;
        }
        if (formAnswer.getAnswer() != null && formAnswer.getAnswer().isEmpty()) {
            UiUtils.showLongToast(getString(R.string.form_answer_is_empty));
            return;
        }
        applyFormIdentity(form, chat);
        if (!bulkAction) {
            saveChatLocally();
        }
        persistAnswer();
        // actionValue is non-null here, because loadFormState creates it alongside every parsed
        // action.
        if (action != null && action.getRemark() && actionValue.getRemark() == null) {
            InputDialogFragment.showFromApplication(new StringCallback() {
                @Override
                public void onResult(String input) {
                    actionValue.setRemark(input);
                    startValidation();
                }
            }, getString(R.string.ok), getString(R.string.please_enter_remarks));
        } else {
            startValidation();
        }
    }

    @Override
    public void showProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
            if (bulkAction) {
                remarkStrip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the descendant of the form container tagged with selectedKey, so fields inside
     * sections are found too. Returns null when the key, fragment or container is absent, or when
     * no view matches.
     */
    public BaseFormField getCurrentField() {
        if ((getCurrentFieldKey() == null) || (getFormFragment() == null) || (getFormFragment().addingContainer == null)) {
            return null;
        }
        return (BaseFormField) getFormFragment().addingContainer.findViewWithTag(getCurrentFieldKey());
    }

    /**
     * Copies the form's group and form ids onto the working answer; nothing happens when either
     * the answer or the form is null.
     */
    private void applyFormIdentity(ModelForm form, ModelChat chat) {
        if (Checks.isNotNull(formAnswer) && Checks.isNotNull(form)) {
            formAnswer.setGroupId(form.getGroupId());
            formAnswer.setFormId(form.getFormId());
        }
    }

    /**
     * Same lookup by focusedKey, used for location-permission results.
     */
    public BaseFormField getCurrentFieldByKey() {
        if ((getFocusedKey() == null) || (getFormFragment() == null) || (getFormFragment().addingContainer == null)) {
            return null;
        }
        return (BaseFormField) getFormFragment().addingContainer.findViewWithTag(getFocusedKey());
    }

    /**
     * The current field is the one named by selectedKey.
     */
    public String getCurrentFieldKey() {
        return selectedKey;
    }

    /**
     * An invalid form leaves through the back path, which reports whether a draft exists.
     */
    @Override
    public void showFormNotValid() {
        onBackPressed();
    }

    private static void cancelJobsStatic(CancelResult result) {
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return getSupportFragmentManager();
    }

    /**
     * Created on first request and reused after that.
     */
    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    /**
     * Asks the presenter for recipient names; it answers through showRecipients.
     */
    private void runPresenterQueue() {
        presenter.loadRecipientNames(chat);
    }
    /**
     * Only keys from the parent answer count; a null key or a missing parent map gives false.
     */
    @Override
    public boolean hasAnswerFor(String fieldKey) {
        HashMap<String, Object> parentAnswer = this.parentAnswerMap;
        if (parentAnswer != null && fieldKey != null) {
            return parentAnswer.containsKey(fieldKey);
        }
        return false;
    }

    /**
     * Refuses to show a null or archived form. Otherwise it sets the toolbar from the schema title
     * and hint, wires the submit button and logs the open; recipient loading is posted 500 ms
     * later.
     */
    public void showForm() {
        if (form == null) {
            showToastRes(R.string.cannot_load_forms_due_to_some_error_occurred);
            return;
        }
        if (form.isArchived()) {
            showLoadError();
            return;
        }
        if (Checks.isFalse(isFormAccessible(form))) {
            showNonAdminDenied();
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(schemaProperty.getLocalisedTitle());
            actionBar.setSubtitle(schemaProperty.getLocalisedHint());
        }
        buttonSubmit.setOnClickListener(this);
        trackFormView();
        new Handler().postDelayed(this::runPresenterQueue, 500L);
    }

    /**
     * Records a key in the set getSelectedIds returns; a duplicate key is stored once.
     */
    public void addSelectedId(String key) {
        fieldKeys.add(key);
    }

    /**
     * Drafts are allowed only in creating mode, for forms that are not linkable-only, and while
     * the activity is neither finishing nor destroyed.
     */
    public boolean canSaveDraft() {
        if (openMode.equals(FormOpenMode.READING_ANSWER)) {
            return false;
        }
        if (form != null && form.isLinkableOnly()) {
            return false;
        }
        if (isFinishing()) {
            return false;
        }
        return !isDestroyed();
    }

    /**
     * The same tag is dismissed first, so at most one such dialog is open; Close leaves through
     * showErrorDialog.
     */
    @Override
    public void showLoadError() {
        dismissDialog("formNotFound");
        String title = getString(R.string.text_form_deleted);
        String description = getString(R.string.text_form_deleted_description);
        ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(title)
                .setMessageText(description)
                .withDimensions(R.drawable.ic_deleted_icon, 160, 160)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPositiveText(getString(R.string.close))
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        showErrorDialog();
                    }
                }), getSupportFragmentManager(), "formNotFound");
    }

    /**
     * Same pattern for a user outside the form's group.
     */
    public void showAccessDenied() {
        dismissDialog("formNotAccessible");
        String title = getString(R.string.text_form_access_denied);
        String description = getString(R.string.text_form_access_denied__not_part_of_group_description);
        ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(title)
                .setMessageText(description)
                .withDimensions(R.drawable.ic_access_denied, 160, 160)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPositiveText(getString(R.string.close))
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        showErrorDialog();
                    }
                }), getSupportFragmentManager(), "formNotAccessible");
    }

    /**
     * Same pattern for a form closed to non-admin users.
     */
    public void showNonAdminDenied() {
        dismissDialog("nonAdminAccessingAdminForm");
        String title = getString(R.string.text_form_access_denied);
        String description = getString(R.string.text_form_access_denied_for_non_admin_user_description);
        ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(title)
                .setMessageText(description)
                .withDimensions(R.drawable.ic_access_denied, 160, 160)
                .withFocusable(true)
                .withTouchOutside(false)
                .withPositiveText(getString(R.string.close))
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        showErrorDialog();
                    }
                }), getSupportFragmentManager(), "nonAdminAccessingAdminForm");
    }


    @Override
    public View getRootView() {
        return getFormFragment().addingContainer;
    }

    @Override
    public void hideProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
            if (bulkAction) {
                remarkStrip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The recipient list is ignored; for actions with isReviewActionButton set, the version answer
     * is refreshed from the chat.
     */
    @Override
    public void showRecipients(ArrayList<String> recipients) {
        if (action != null && action.isReviewActionButton()) {
            presenter.refreshVersionAnswer(chat, getSchemaProperty(), action, versionId);
        }
    }

    @Override
    public void showMessage2(String message) {
        AppUtils.showLoadingDialog(message);
    }

    /**
     * Does nothing once the activity is finishing. Section schemas slide in and go onto the back
     * stack under their composite key, so back returns to the parent. Other schemas replace the
     * container without a back stack entry.
     */
    public void showFormFragment(ModelSchemaProperty p, FormFragment f, int index) {
        if (!isFinishing()) {
            f.setArguments(buildFragmentArgs(p, index));
            f.setPublicForm(publicForm);
            if ("section".equalsIgnoreCase(p.getDescription())) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.frame_layout_fragment_container, f, p.getFieldCompositeKey()).addToBackStack(p.getFieldCompositeKey())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout_fragment_container, f)
                        .commit();
            }
            if (f.isAdded()) {
                getSupportFragmentManager().saveFragmentInstanceState(f);
            }
        }
    }

    @Override
    public void showRecipientLoading() {
        AppUtils.showLoadingDialog(getString(R.string.processing_please_wait));
    }

    @Override
    public void reset() {
        Logger.log("patch Update Value: 1 createDraft called");
        if (draftManager != null) draftManager.createDraft(canSaveDraft()); // a bulk action keeps no draft
    }

    /**
     * The fragment is taken straight back out of the WeakReference, so the field holds an ordinary
     * reference until onDestroy clears it.
     */
    @Override
    public void attachInjector(FormFragment v) {
        this.formFragment = (new WeakReference<>(v)).get();
    }

    @Override
    public ModelFormAnswer getAnswer() {
        return formAnswer;
    }

    @Override
    public boolean isSubmitting() {
        return editable;
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.editable = isLoading;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        this.submitLockFlag = enabled;
    }

    @Override
    public String getFormId() {
        return lastSelectedKey;
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return FormViewUtils.getBreadCrumbs(this);
    }

    @Override
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    /**
     * Remote-validation success dialog. When showPopup is false and canUpdateForm is true, it is a
     * compact dialog whose Close button just dismisses. Otherwise it is full screen, opens a
     * bottom sheet of the returned values by field title on focus, and Update Details applies
     * those values. The title is the form name plus "validated Successfully" unless the
     * configuration gives one.
     */
    @Override
    public void showPopup(ArrayList response, String formId_, String formName_, Boolean showPopup, Boolean canUpdateForm, PopupConfiguration popupConfig) {
        dismissRemoteValidationDialogs();
        String finalTitle = formName_ + " validated Successfully";
        DialogBuilder finalBuilder = buildPopupBuilder(this, popupConfig);
        String actionText;
        if (!showPopup && canUpdateForm) {
            finalBuilder.withFullScreen(false);
            actionText = "Close";
        } else {
            finalBuilder.withFullScreen(true).withFocusListener(new FocusListener() {
                @Override
                public void onFocus() {
                    RemoteValidationBottomSheet.showDialog(SubmitFormActivity.this, collectFieldValues((HashMap) response.get(0)));
                }
            });
            actionText = "Update Details";
        }
        ButtonConfiguration buttonConfigFinal = new ButtonConfiguration();
        TextConfiguration buttonsTextConfig = buildTextConfig();
        BackgroundConfiguration buttonBackgroundConfig = buildBackgroundConfig();
        String descriptionText = "";
        TextConfiguration descTextConfig = null;
        TextConfiguration titleTextConfig = null;
        if (popupConfig != null) {
            titleTextConfig = popupConfig.getTitleConfiguration();
            descTextConfig = popupConfig.getDescriptionConfiguration();
            // The first configured button object is used as it is and then filled with defaults in
            // place, so those defaults stay on the popup configuration.
            if (Checks.hasItems(popupConfig.getButtonsConfig()) && Checks.isNotNull(popupConfig.getButtonsConfig()
                    .get(0))) {
                buttonConfigFinal = popupConfig.getButtonsConfig()
                        .get(0);
            }
            if (popupConfig.getDescription() != null) {
                descriptionText = popupConfig.getDescription();
            }
            if (popupConfig.getTitle() != null) {
                finalTitle = popupConfig.getTitle();
            }
        }
        if (buttonConfigFinal.getTextConfiguration() == null) {
            buttonConfigFinal.setTextConfiguration(buttonsTextConfig);
        }
        if (buttonConfigFinal.getBackgroundConfiguration() == null) {
            buttonConfigFinal.setBackgroundConfiguration(buttonBackgroundConfig);
        }

        if (Checks.isNullOrEmpty(buttonConfigFinal.getText())) {
            buttonConfigFinal.setText(actionText);
        }
        // A success icon is added only when the configuration gave no image.
        if (finalBuilder.getImageResource() == 0) {
            finalBuilder.withDimensions(R.drawable.ic_success_filled, 60, 60);
        }
        if (Checks.isNotEmpty(descriptionText)) {
            finalBuilder.withMessage(descriptionText, descTextConfig);
        }

        finalBuilder.withTitleAndStyle(finalTitle, titleTextConfig)
                .withPrimaryButton(buttonConfigFinal)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (!showPopup && canUpdateForm) {
                            dismissRemoteValidationDialogs();
                        } else {
                            applyFormValues((HashMap) response.get(0));
                        }
                    }
                });
        ConfirmBoxDialogFragment.show(finalBuilder, getSupportFragmentManager(), "remoteValidationFailureSuccess");
    }

    /**
     * Sends one field for remote validation under its '#'-index-free key, together with the form,
     * group and answer ids; items#12.name becomes items.name. When the button has a confirmation
     * popup, the request waits for that dialog; otherwise it goes out at once.
     */
    @Override
    public void configureButtons(Object value, Boolean showPopup, Boolean canUpdateForm, String fieldKey, String fieldTitle, ButtonConfiguration
                buttonConfiguration) {
        String strippedKey = fieldKey;
        if (fieldKey.indexOf('#') != -1) {
            strippedKey = stripHashIndices(fieldKey);
        }
        HashMap<Object, Object> params = new HashMap<>();
        params.put(strippedKey, value);
        RemoteValidateDto dto = new RemoteValidateDto(params, form.getFormId(), form.getGroupId(), formAnswer.getAnswerId()
                .toString());
        PopupConfiguration onSuccessDialogConfig_ = null;
        PopupConfiguration onFailureDialogConfig_ = null;
        PopupConfiguration preSubmitConfig_ = null;

        if (Checks.isNotNull(buttonConfiguration)) {
            onSuccessDialogConfig_ = buttonConfiguration.getOnSuccessConfig();
            onFailureDialogConfig_ = buttonConfiguration.getOnFailureConfig();
            preSubmitConfig_ = buttonConfiguration.getConfirmationConfig();
        }

        if (Checks.isNotNull(preSubmitConfig_)) {
            showRemoteValidationConfirm(dto, fieldKey, strippedKey, fieldTitle, showPopup, canUpdateForm, onSuccessDialogConfig_, onFailureDialogConfig_, preSubmitConfig_);
        } else {
            presenter.validateRemotely(dto, fieldKey, strippedKey, fieldTitle, showPopup, canUpdateForm, onSuccessDialogConfig_, onFailureDialogConfig_);
        }
    }

    // Drops every '#' together with the digits that follow it
    public static String stripHashIndices(String key) {
        // Examples: items#12.name gives items.name; a#3 gives a, since nothing follows the digits;
        // a#b gives ab, since a '#' with no digits drops only itself.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '#') {
                do {
                    i++;
                } while (i < key.length() && Character.isDigit(key.charAt(i)));
                // The character that stopped the digit scan is appended here, because the for-loop
                // increment would otherwise step over it.
                if (i < key.length()) {
                    builder.append(key.charAt(i));
                }
            } else {
                builder.append(key.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * Confirmation before remote validation; confirmationConfig must be non-null. Missing button
     * text, style or background get defaults, a warning icon is added when none is configured, and
     * confirming sends the validation request.
     */
    private void showRemoteValidationConfirm(RemoteValidateDto dto, String fieldKey, String strippedKey, String fieldTitle, Boolean showPopup,
            Boolean canUpdateForm, PopupConfiguration onSuccessConfig, PopupConfiguration onFailureConfig, PopupConfiguration confirmationConfig) {
        dismissRemoteValidationDialogs();
        DialogBuilder builder = buildPopupBuilder(this, confirmationConfig);
        String validateText = getString(R.string.validate);
        ButtonConfiguration buttonConfig = new ButtonConfiguration();
        TextConfiguration buttonsTextConfig = buildTextConfig();
        BackgroundConfiguration buttonBackgroundConfig = buildBackgroundConfig();
        if (Checks.hasItems(confirmationConfig.getButtonsConfig()) && Checks.isNotNull(confirmationConfig.getButtonsConfig().get(0))) {
            buttonConfig = confirmationConfig.getButtonsConfig().get(0);
        }
        if (buttonConfig.getTextConfiguration() == null) {
            buttonConfig.setTextConfiguration(buttonsTextConfig);
        }
        if (buttonConfig.getBackgroundConfiguration() == null) {
            buttonConfig.setBackgroundConfiguration(buttonBackgroundConfig);
        }
        if (Checks.isNullOrEmpty(buttonConfig.getText())) {
            buttonConfig.setText(validateText);
        }
        if (builder.getImageResource() == 0) {
            builder.withDimensions(R.drawable.ic_warning_unfilled, 60, 60);
        }
        builder.withPrimaryButton(buttonConfig).withConfirmListener(new ActionCallback() {
            @Override
            public void onAction() {
                presenter.validateRemotely(dto, fieldKey, strippedKey, fieldTitle, showPopup, canUpdateForm, onSuccessConfig, onFailureConfig);
            }
        });
        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "remoteValidationConfirmationDialog");
    }

    /**
     * Turns a response map keyed by field tag into one keyed by field title, for display. For a
     * section, each common child's key after the first '.' of its composite key (address.city
     * gives city) is looked up in the section's own map. Every response key must match a view tag.
     */
    private HashMap<String, Object> collectFieldValues(HashMap<String, Object> values) {
        HashMap<String, Object> titledValues = new HashMap<>();
        View container = formFragment.addingContainer;
        for (String key : values.keySet()) {
            BaseFormField field = (BaseFormField) container.findViewWithTag(key);
            if (field instanceof SectionFormField) {
                HashMap sectionValues = (HashMap) values.get(key);
                ViewGroup fieldContainer = ((SectionFormField) field).fieldContainer;
                int childCount = fieldContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (fieldContainer.getChildAt(i) instanceof CommonFormField) {
                        BaseFormField child = (CommonFormField) fieldContainer.getChildAt(i);
                        String fieldCompositeKey = child.modelSchemaProperty.getFieldCompositeKey();
                        String childKey = fieldCompositeKey.substring(fieldCompositeKey.indexOf('.') + 1);
                        titledValues.put(child.modelSchemaProperty.getTitle(), sectionValues.get(childKey));
                    }
                }
                continue;
            }
            titledValues.put(field.modelSchemaProperty.getTitle(), values.get(key));
        }
        return titledValues;
    }

    /**
     * Writes each value into the answer through the fragment and then onto the field view; every
     * key must match a view tag.
     */
    private void applyFormValues(HashMap<String, Object> values) {
        for (String key : values.keySet()) {
            BaseFormField field = (BaseFormField) formFragment.addingContainer.findViewWithTag(key);
            formFragment.putAnswerValueOnForm(key, values.get(key), false);
            field.setValue(values.get(key), null);
        }
    }

    @Override
    public ModelFormAnswer getSubmittedAnswer() {
        return referenceAnswer;
    }

    public FormFragment getFormFragment() {
        return formFragment;
    }

    /**
     * For each parent key that differs, the view is found now and its value is set in a Runnable
     * posted to the root view, so the update runs on the UI thread after current work. Keys with
     * no view are skipped.
     */
    @Override
    public void showDiffResult(List<String> diffParents_, HashMap newChatAnswer_) {
        if (Checks.isEmptyList(diffParents_) || newChatAnswer_ == null) {
            return;
        }
        for (String field : diffParents_) {
            Object value = FormFragment.getAnswerValue(field, newChatAnswer_);
            BaseFormField currentField = (BaseFormField) getRootView().findViewWithTag(field);
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    if (currentField != null) {
                        currentField.setValue(value, null);
                    }
                }
            });
        }
    }

    /**
     * Shows the root schema in the form fragment at index 0, after stamping the form id from
     * formIdString.
     */
    @Override
    public void showRecipientDialog() {
        if (Checks.isNotNull(formIdString)) {
            schemaProperty.setFormId(UUID.fromString(formIdString));
        }
        showFormFragment(schemaProperty, formFragment, 0);
    }

    /**
     * Retry dialog for a failed public submission; Retry queues the answer again through
     * submitAnswer. The Loading and Error dialogs are closed first, so only this one shows.
     */
    private void showErrorDialog(String description_) {
        dismissLoadingAndError();
        TextConfiguration textConfiguration = DialogBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        ButtonConfiguration primaryButton = DialogBuilder.createButtonConfiguration(getString(R.string.retry), "#3d9241", "", "", 0, "Small");
        ButtonConfiguration secondaryButton = DialogBuilder.createButtonConfiguration(getString(R.string.close), "#fd464e", "", "", 0, "Small");

        DialogBuilder builder = new DialogBuilder()
                .setTitle(getString(R.string.cant_submit_the_form))
                .withMessage(description_,textConfiguration)
                .withPrimaryButton(primaryButton)
                .withSecondaryButton(secondaryButton)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        submitAnswer();
                    }
                });

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "Error");
    }

    /**
     * Success dialog that closes itself after 3000 ms; its dismiss listener finishes the screen
     * with RESULT_OK.
     */
    private void showPendingSuccess() {
        dismissDialog("Success");
        ConfirmBoxDialogFragment.show(new DialogBuilder()
                .setTitle(getString(R.string.form_submitted_successfully))
                .setShouldAutoDismiss(true)
                .setDismissDuration(3000)
                .withMaxLines(R.raw.success_reset)
                .withDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        showErrorDialog();
                    }
                }), getSupportFragmentManager(), "Success");
    }

    private void dismissLoadingAndError() {
        dismissDialog("Loading");
        dismissDialog("Error");
    }

    private void dismissBulkDialogs() {
        dismissDialog("BulkActionLoading");
        dismissDialog("BulkActionFailure");
        dismissDialog("BulkActionError");
    }

    private void dismissRemoteValidationDialogs() {
        dismissDialog("remoteValidationLoadingDialog");
        dismissDialog("remoteValidationConfirmationDialog");
        dismissDialog("remoteValidationFailureDialog");
        dismissDialog("remoteValidationFailureSuccess");
    }


    /**
     * Dismisses the fragment with this tag when one exists; that fragment must be a
     * DialogFragment.
     */
    private void dismissDialog(String tag_) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(tag_);
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    /**
     * Asks for confirmation before submitting. A confirmation popup from the launch configuration
     * wins, then one from the form's submit button settings, else a default yes/no dialog appears.
     * Every confirm path calls submitAction in bulk mode and openConsequentOrSubmit otherwise. The
     * popups are shown on the context ApplicationFile holds, which must be a BaseActivity.
     */
    private void showSubmitConfirmation() {
        dismissDialog("confirmDialog");
        if (Checks.isNotNull(submitButtonConfig) && Checks.isNotNull(submitButtonConfig.getConfirmationConfig())) {
            PopupConfiguration config = submitButtonConfig.getConfirmationConfig();
            BridaTro.showPopupWithCallback(BaseActivity.class.cast(ApplicationFile.getInstance()
                            .getContext()),
                    config, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if(bulkAction){
                                submitAction();
                            } else {
                                openConsequentOrSubmit();
                            }
                        }
                    });
        } else if (Checks.isNotNull(form) && Checks.isNotNull(form.getFormSetting()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()) &&
                Checks.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())) {
            PopupConfiguration config = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig();
            BridaTro.showPopupWithCallback(BaseActivity.class.cast(ApplicationFile.getInstance()
                            .getContext()),
                    config, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if(bulkAction){
                                submitAction();
                            } else {
                                openConsequentOrSubmit();
                            }
                        }
                    });
        } else {
            String title = getString(R.string.are_you_sure_you_want_to_submit_this_form);
            String acceptText = getString(R.string.yes);
            String rejectText = getString(R.string.no);
            DialogBuilder builder = new DialogBuilder()
                    .setMessageText(title)
                    .withPositiveText(acceptText)
                    .withNegativeText(rejectText)
                    .withDimensions(R.drawable.ic_warning_filled, 160, 160)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            if(bulkAction){
                                submitAction();
                            } else {
                                openConsequentOrSubmit();
                            }
                        }
                    });

            ConfirmBoxDialogFragment.show(
                    builder,
                    getSupportFragmentManager(),
                    "confirmDialog"
            );

        }
    }

    /**
     * Shows "Validating" plus the field title as a loading dialog. Two delayed tasks reuse the
     * builder. After 30 s a still-open dialog gets a slow-response message and accepts outside
     * touches; after 60 s it shows an error icon and stops being clickable. Each task first looks
     * the dialog up by tag, so it does nothing once the dialog has been dismissed.
     */
    @Override
    @SuppressLint("ResourceType")
    public void showLoading(String title) {
        dismissRemoteValidationDialogs();
        String finalTitle = "Validating " + title;
        TextConfiguration titleTextConfig = DialogBuilder.createTextConfiguration(getString(R.color.SU_1_600), "Small", "", "");

        DialogBuilder builder = new DialogBuilder()
                .withTitleAndStyle(finalTitle, titleTextConfig)
                .withTouchOutside(false)
                .withCanceledOnTouchOutside(false)
                .withClickable(true);
        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "remoteValidationLoadingDialog");
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfirmBoxDialogFragment d = (ConfirmBoxDialogFragment) getSupportFragmentManager().findFragmentByTag("remoteValidationLoadingDialog");
                if (d != null) {
                    builder.withTouchOutside(true);
                    builder.withMessage("This is taking longer than expected", titleTextConfig);
                    d.updateDialog(builder);
                }
            }
        }, 30000L);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfirmBoxDialogFragment d = (ConfirmBoxDialogFragment) getSupportFragmentManager().findFragmentByTag("remoteValidationLoadingDialog");
                if (d != null) {
                    builder.withTouchOutside(true);
                    builder.withMessage("No Response received. Please Try Again", titleTextConfig);
                    builder.withClickable(false);
                    builder.withDimensions(R.drawable.ic_error_unfilled, 60, 60);
                    d.updateDialog(builder);
                }
            }
        }, 60000L);
    }

    /**
     * Remote-validation failure dialog with a default title and description. A button is added
     * only when the configuration has one, and confirming closes every remote-validation dialog.
     */
    @Override
    public void showErrorPopup(PopupConfiguration popupConfig) {
        dismissRemoteValidationDialogs();
        DialogBuilder finalBuilder = buildPopupBuilder(this, popupConfig);
        String finalTitle = "Validated Unsuccessfully";
        String descriptionText = "Please Try Again";
        ButtonConfiguration buttonConfigFinal = null;
        TextConfiguration titleTextConfig = null;
        TextConfiguration descTextConfig = null;
        if (popupConfig != null) {
            titleTextConfig = popupConfig.getTitleConfiguration();
            descTextConfig = popupConfig.getDescriptionConfiguration();
            if (Checks.hasItems(popupConfig.getButtonsConfig()) && Checks.isNotNull(popupConfig.getButtonsConfig()
                    .get(0))) {
                buttonConfigFinal = popupConfig.getButtonsConfig()
                        .get(0);
            }
            if (popupConfig.getDescription() != null) {
                descriptionText = popupConfig.getDescription();
            }
            if (popupConfig.getTitle() != null) {
                finalTitle = popupConfig.getTitle();
            }
            if (buttonConfigFinal != null) {
                finalBuilder.withPrimaryButton(buttonConfigFinal);
            }
        }


        finalBuilder.withTitleAndStyle(finalTitle, titleTextConfig)
                .withMessage(descriptionText, descTextConfig)
                .withTouchOutside(true);

        finalBuilder.withConfirmListener(new ActionCallback() {
            @Override
            public void onAction() {
                dismissRemoteValidationDialogs();
            }
        });

        ConfirmBoxDialogFragment.show(
                finalBuilder,
                getSupportFragmentManager(),
                "remoteValidationFailureDialog"
        );

    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return savedAnswer;
    }

    /**
     * Cancels public-form jobs, drops the monitor and releases the draft manager. It sets
     * submitPending so the wait loop started in onClick ends, and unregisters EventBus before
     * clearing the fragment reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingJobs();
        if (helper != null) {
            helper = null;
        }
        if (draftManager != null) {
            draftManager.detachView();
            draftManager.release();
            draftManager = null;
        }
        submitPending = true;
        EventBus.getDefault().unregister(this);
        formFragment = null;
    }

    /**
     * Returns the live set held in fieldKeys.
     */
    @Override
    public HashSet<String> getSelectedIds() {
        return fieldKeys;
    }

    @Override
    public void setTitle3(String focusedKey_) {
        focusedKey = focusedKey_;
    }

    /** The draft list finished loading. */
    @Override
    public void hideProgress() {
        // hideProgressBar also brings the remark strip back in bulk mode.
        hideProgressBar();
    }

    /**
     * Skipped once answerQueued is set; otherwise the save runs under submitLock, so it cannot
     * overlap the queue step.
     */
    @Override
    public void onDraftsUpdated() {
        synchronized (submitLock) {
            if (!answerQueued) saveOrSync();
        }
    }
    public String getFocusedKey() {
        return focusedKey;
    }
    @Override
    public String getFormName() {
        return versionId;
    }

    @Override
    public void showTitle2(String title) {
        lastSelectedKey = title;
    }

    @Override
    public void setValidator(FormValidator v) {
        this.validator = v;
    }

    @Override
    public FormValidator getValidator() {
        return validator;
    }

    /**
     * Every field is both mandatory and read-only under this matrix.
     */
    @Override
    public AccessMatrix getAccessMatrix2(){
        AccessMatrix matrix = new AccessMatrix();
        Boolean enabled = Boolean.TRUE;
        matrix.setMandatory(enabled);
        matrix.setReadOnly(enabled);
        return matrix;
    }
    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        if (mediaInterfaces == null) {
            mediaInterfaces = new LinkedHashMap<>();
        }
        return mediaInterfaces;
    }
    public void setRenderMode(String mode) {
        this.renderMode = mode;

    }


    /**
     * A valid result leads to the confirmation dialog. An invalid one shows its status text, or
     * the generic mandatory message when it has none; a null result does nothing.
     */
    @Override
    public void showValidationResult(ValidationObject validationObject) {
        if (validationObject != null) {
            if (Checks.isNotNull(validationObject.getValid()) && Checks.isTrue(validationObject.getValid())) {
               showSubmitConfirmation();
            } else {
                UiUtils.showLongToast(Checks.isNotEmpty(validationObject.getValidationStatus()) ? validationObject.getValidationStatus() : getString(R.string.this_field_mandatory));
            }
        }
    }

    @Override
    public boolean isEditable() {
        return validationDone;
    }

    /**
     * Shows the report dialog, with the current answer map, on the context ApplicationFile holds;
     * that context must be a BaseScreenActivity.
     */
    @Override
    public void navigateTo(NavigationNode navigationNode) {
        ReportDataDialog.showReportDataDialog((BaseScreenActivity) ApplicationFile.getInstance().getContext(),
                navigationNode, (HashMap) formAnswer.getAnswer());
    }

    /**
     * Picks the dialog text from the result. A message replaces the default title, and status 4049
     * or 403 then replaces both title and description, with 403 also switching to the
     * access-denied icon. So a message with status 403 still shows the access-denied title.
     */
    @Override
    public void showAnswerResult(SPResult result) {
        dismissDialog("formAnswerNotFound");
        String title = getString(R.string.formanswer_not_found);
        String description = getString(R.string.formanswer_not_found_description);
        int resID = R.drawable.ic_deleted_icon;
        if (Checks.isNotNull(result)) {
            if (Checks.isNotNull(result.getMessage())) {
                title = result.getMessage();
            }
            if (Checks.isNonZero(result.getStatus())) {
                if (result.getStatus() == 4049) {
                    title = getString(R.string.form_answer_deleted);
                    description = getString(R.string.formanswer_deleted_description);
                } else  if (result.getStatus() == 403) {
                    title = getString(R.string.form_answer_access_denied);
                    description = getString(R.string.formanswer_access_denied_description);
                    resID = R.drawable.ic_access_denied;
                }

            }
        }
        ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(title)
                .setMessageText(description)
                .withFocusable(true)
                .withTouchOutside(false)
                .withDimensions(resID, 160, 160)
                .withPositiveText(getString(R.string.close))
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        showErrorDialog();
                    }
                }), getSupportFragmentManager(), "formAnswerNotFound");
    }

    /**
     * Returns null when no chat is loaded.
     */
    public VersionIdAndAnswerModel getVersionAnswer(String versionId) {
        if (Checks.isNotNull(chat)) {
            return chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null);
        }
        return null;
    }

    /**
     * Shows the mandatory-location message on the current field, which must be a CommonFormField.
     */
    @Override
    public void onRetry() {
        BaseFormField f = getCurrentField();
        if (Checks.isNotNull(f)) {
            ((CommonFormField) f).showValidationMessage(
                    getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries),
                    true, false);
        }
    }

    /**
     * Wraps the captured URI in an intent extra and sends it through handleEasyImage with result
     * code -1, the value of RESULT_OK. The request code is 7459 when the field keeps the camera
     * view open and 7460 otherwise; a view must exist for selectedKey.
     */
    @Override
    public void onCameraCapture(Object data) {
        Uri uri = (Uri) data;
        int requestCode = ((BaseFormField) getFormFragment().addingContainer.findViewWithTag(getCurrentFieldKey())).getModelSchemaProperty()
                .isShouldNotAutoDismissCameraView() ? 7459 : 7460;
        try {
            Intent intent = new Intent();
            intent.putExtra("URI_URI", uri);
            handleEasyImage(requestCode, -1, intent, getCompressionPercentage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1048576 is 1024 × 1024, so this is the same 100 whole-megabyte cap; accepted images are set
     * on the field and then stored by saveOrSync.
     */
    @Override
    public void onImageCaptured(String path) {
        File file = new File(path);
        if (file.length() / 1048576L > 100L) {
            UiUtils.showLongToast(getString(R.string.image_size_too_large));
        } else {
            BaseFormField f = getCurrentField();
            MediaAnswer answer = new MediaAnswer(file.getPath());
            if (f != null) {
                f.setValue(answer, null);
            } else {
                getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
            }
            saveOrSync();
        }
        Log.d("", "");
    }

    /**
     * Action buttons appear only in READ render mode, and not for actions with
     * isReviewActionButton set.
     */
    public void onAssigneesLoaded(ArrayList assignees) {
        if ((action == null || !action.isReviewActionButton()) && Checks.stringsEqualIgnoreCase(renderMode, "READ")) {
            showActionButtons(chat, assignees, true);
        }
    }

    /**
     * Called with a downloaded form: it keeps the form and stores it in the local database, but
     * displays nothing itself.
     */
    @Override
    public void showForm(ModelForm modelForm) {
        form = modelForm;
        try {
            databaseHelper.getFormDao().getDao().createOrUpdate(modelForm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread. This one acts only for public
     * sessions, when the event's chat hash equals this chat's; it then shows the success dialog
     * and posts FormSubmittedEvent.
     */
    public void onEventMainThread(SubmissionSucceededEvent event) {
        if (publicForm) {
            if (chat.getHash()
                    .equals(event.getChat()
                            .getHash())) {
                showPendingSuccess();
                EventBus.getDefault().post(new FormSubmittedEvent());
            }
        }
    }

    /**
     * A labelled failure for this chat shows the retry dialog with the event's error message.
     */
    public void onEventMainThread(LabeledChat event) {
        if (publicForm) {
            if (chat.getHash()
                    .equals(event.getChat()
                            .getHash())) {
                showErrorDialog(event.errorMessage);
            }
        }
    }

    /**
     * A started submission for this chat shows the in-progress dialog.
     */
    public void onEventMainThread(SubmissionStartedEvent event) {
        if (publicForm) {
            if (chat.getHash()
                    .equals(event.getChat()
                            .getHash())) {
                showSubmittingDialog();
            }
        }
    }


    /**
     * In-progress dialog tagged Loading; confirming it queues the answer again through
     * submitAnswer.
     */
    private void showSubmittingDialog() {
        dismissLoadingAndError();
        String description = getString(R.string.please_dont_close_the_window);
        TextConfiguration textConfiguration = DialogBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        DialogBuilder builder = new DialogBuilder()
                .setTitle(getString(R.string.submission_in_progress))
                .withMessage(description,textConfiguration)
                .withClickable(true)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        submitAnswer();
                    }
                });

        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "Loading");
    }

    /**
     * Replaces the working answer with the one from the presenter, copies its action buttons onto
     * the chat and saves the chat.
     */
    @Override
    public void showFormAnswer(ModelFormAnswer answer) {
        formAnswer = answer;
        chat.setActions(answer.getActionButtons());
        databaseHelper.getChatDao().saveChat(chat, true);
    }

    /**
     * Sends the bulk assignee change and the selected id held by BulkActionHolder.
     */
    @Override
    public void onSelectionChanged() {
        BulkActionAssigneeChange bulkActionAssigneeChange = BulkActionHolder.getInstance().getBulkAction();
        UUID selectedId = BulkActionHolder.getInstance().selectedId;
        presenter.submitBulkAction(bulkActionAssigneeChange, selectedId);
    }


    @Override
    public ModelForm getForm() {
        return form;
    }

    @Override
    public NestedScrollView getScrollView() {
        return getFormFragment().scrollContainer;
    }

    public void onViewReady() {

    }

    public void logDraftEvent() {
        trackDraft();
    }

    @Override
    public void openDraftForm(ModelForm form, ModelChat chat) {
        // Only the answer's ids are set from the form; the chat argument is not used.
        applyFormIdentity(form, chat);
    }

    /**
     * Skipped once answerQueued is set; otherwise it saves the version and sends the chat action
     * under submitLock.
     */
    @Override
    public void openDraftAnswer(ModelChat chat, ModelFormAnswer answer) {
        synchronized (submitLock) {
            if (!answerQueued) saveChatAnswer(chat, answer);
        }
    }

    @Override
    public void showValidating() {
        AppUtils.showLoadingDialog(getString(R.string.text_validating));
    }

    public String getReferenceId() {
        return referenceId;
    }

    @Override
    public void showValidationError(Throwable throwable) {
        showToastMessage(ErrorMessageUtils.getErrorMessage(throwable));
    }

    public boolean isPreviewMode() {
        return false;
    }

    /**
     * Caches the downloaded data, so a later openForm applies it without downloading, then merges
     * it into the answer.
     */
    @Override
    public void showPrefilledData(PrefilledDataResponse response) {
        prefilledData = response;
        applyPrefilledData(response);
    }

    @Override
    public PrefilledDataResponse getPrefilledData() {
        return prefilledData;
    }

    @Override
    public void hideValidationProgress() {
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onQuickieValue(Object value) {
        // The value must be a String.
        setQuickieValue((String) value);
    }

    @Override
    public void onPaymentError(int code, String description) {
        // Payment callbacks delegate to PaymentResultHandler or PaymentFormHelper with this
        // activity.
        PaymentResultHandler.showPaymentErrorDialog(this, code, description);
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        PaymentResultHandler.notifyPaymentSuccess(this, paymentId);
    }

    @Override
    public void handlePaymentSuccess(String paymentId) {
        PaymentFormHelper.submitPayment(paymentId, this);
    }

    @Override
    public void onErrorDialogAcknowledged() {
        PaymentFormHelper.handlePaymentAction(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public String getScreenName() {
        return "SubmitFormActivity";
    }

    /**
     * Same pattern as the other media results: the current field when its view exists, else the
     * answer map under selectedKey.
     */
    @Override
    public void onAnswerSelected(MediaAnswer answer) {
        BaseFormField f = getCurrentField();
        if (f != null) {
            f.setValue(answer, null);
        } else {
            getFormFragment().putAnswerValueOnForm(getCurrentFieldKey(), answer, false);
        }
    }

    /**
     * Request code compared in onActivityResult for quickie results.
     */
    public static final int QUICKIE_DIALOG_REQUEST_CODE = 1334;

}
